package com.jaltavel.baselibrary.bean;

public class TLDCInteractReq {

    private long a;
    private long b;
    private long c;

    public TLDCInteractReq(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
