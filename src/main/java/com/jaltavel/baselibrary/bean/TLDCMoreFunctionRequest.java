package com.jaltavel.baselibrary.bean;

public class TLDCMoreFunctionRequest {

    private long a;
    private long b;
    private long c;

    public TLDCMoreFunctionRequest(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
