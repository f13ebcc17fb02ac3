package com.jaltavel.baselibrary.bean;

public class TLDCTopicId {

    private int a;

    public TLDCTopicId(int a) {
        this.a = a;
    }
}
