package com.jaltavel.baselibrary.bean;

public class TLDCRelationDataBean2 {

    private String a;

    public TLDCRelationDataBean2(String a) {
        this.a = a;
    }
}
