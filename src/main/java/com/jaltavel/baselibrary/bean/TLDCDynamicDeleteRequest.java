package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDeleteRequest {

    private long a;
    private String b;

    public TLDCDynamicDeleteRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
