package com.jaltavel.baselibrary.bean;

public class TLDCStartAppReq {

    private long a;
    private String b;
    private long c;
    private long d;
    private String e;

    public TLDCStartAppReq(long a, String b, long c, long d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
