package com.jaltavel.baselibrary.bean;

public class TLDCPersonaDynamicRequest {

    private long a;
    private long b;
    private int c;

    public TLDCPersonaDynamicRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getA() {
        return a;
    }
}
