package com.jaltavel.baselibrary.bean;

public class TLDCHideRequest {

    private long a;
    private long b;
    private int c;

    public TLDCHideRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getA() {
        return a;
    }
}
