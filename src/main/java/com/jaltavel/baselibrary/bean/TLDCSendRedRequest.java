package com.jaltavel.baselibrary.bean;

public class TLDCSendRedRequest {

    private long a;
    private long b;
    private int c;
    private int d;
    private String e;
    private long f;

    public TLDCSendRedRequest(long a, long b, int c, int d, String e, long f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
