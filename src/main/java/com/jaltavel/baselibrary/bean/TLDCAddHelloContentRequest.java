package com.jaltavel.baselibrary.bean;

public class TLDCAddHelloContentRequest {

    private long a;
    private int b;
    private String c;
    private int d;
    private int e;
    private int f;

    public TLDCAddHelloContentRequest(long a, int b, String c, int d, int e, int f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
