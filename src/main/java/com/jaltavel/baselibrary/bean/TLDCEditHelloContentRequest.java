package com.jaltavel.baselibrary.bean;

public class TLDCEditHelloContentRequest {

    private long a;
    private long b;
    private String c;
    private int d;

    public TLDCEditHelloContentRequest(long a, long b, String c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
