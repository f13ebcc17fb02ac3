package com.jaltavel.baselibrary.bean;

public class TLDCIntimacyRequest {

    private long a;
    private long b;

    public TLDCIntimacyRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
