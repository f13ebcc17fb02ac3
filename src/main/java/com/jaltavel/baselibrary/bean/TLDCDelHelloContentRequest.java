package com.jaltavel.baselibrary.bean;

public class TLDCDelHelloContentRequest {

    private long a;
    private long b;
    private int c;

    public TLDCDelHelloContentRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
