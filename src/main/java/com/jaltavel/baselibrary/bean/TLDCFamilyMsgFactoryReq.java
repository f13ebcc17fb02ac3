package com.jaltavel.baselibrary.bean;

public class TLDCFamilyMsgFactoryReq {

    private long a;
    private String b;

    public TLDCFamilyMsgFactoryReq(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
