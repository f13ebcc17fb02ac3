package com.jaltavel.baselibrary.bean;

public class TLDCAuctionApplyReq {

    private long a;
    private long b;
    private int c;
    private long d;
    private int e;

    public TLDCAuctionApplyReq(long a, long b, int c, long d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
