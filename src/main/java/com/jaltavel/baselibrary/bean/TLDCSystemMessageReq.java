package com.jaltavel.baselibrary.bean;

public class TLDCSystemMessageReq {

    private long a;
    private String b;

    public TLDCSystemMessageReq(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
