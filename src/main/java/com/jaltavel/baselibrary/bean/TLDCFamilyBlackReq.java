package com.jaltavel.baselibrary.bean;

public class TLDCFamilyBlackReq {

    private long a;
    private long b;
    private long c;
    private int d;

    public TLDCFamilyBlackReq(long a, long b, long c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
