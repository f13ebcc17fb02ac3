package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDetailRequest {

    private long a;
    private String b;

    public TLDCDynamicDetailRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }

    public long getA() {
        return a;
    }
}
