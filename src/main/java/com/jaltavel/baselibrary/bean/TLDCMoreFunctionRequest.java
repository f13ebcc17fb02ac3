package com.jaltavel.baselibrary.bean;

public class TLDCMoreFunctionRequest {

    private long a;
    private long b;
    private Long c;

    public TLDCMoreFunctionRequest(long a, long b, Long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
