package com.jaltavel.baselibrary.bean;

public class TLDCUserInfoRequest {

    private long a;
    private long b;
    private long c;
    private long d;

    public TLDCUserInfoRequest(long a, long b, long c, long d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public long getA() {
        return a;
    }
}
