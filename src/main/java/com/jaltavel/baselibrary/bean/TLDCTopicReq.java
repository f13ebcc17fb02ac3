package com.jaltavel.baselibrary.bean;

public class TLDCTopicReq {

    private long a;
    private int b;

    public TLDCTopicReq(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
