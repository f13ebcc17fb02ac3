package com.jaltavel.baselibrary.bean;

public class TLDCGivePropRequest {

    private long a;
    private long b;
    private long c;
    private int d;
    private long e;
    private int f;

    public TLDCGivePropRequest(long a, long b, long c, int d, long e, int f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
