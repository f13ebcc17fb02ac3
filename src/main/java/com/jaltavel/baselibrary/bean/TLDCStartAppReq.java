package com.jaltavel.baselibrary.bean;

public class TLDCStartAppReq {

    private long a;
    private String b;
    private String c;
    private String d;
    private String e;

    public TLDCStartAppReq(long a, String b, String c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
