package com.jaltavel.baselibrary.bean;

public class TLDCLongLongRequest {

    private long a;
    private long b;

    public TLDCLongLongRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
