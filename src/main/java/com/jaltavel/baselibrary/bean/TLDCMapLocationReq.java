package com.jaltavel.baselibrary.bean;

public class TLDCMapLocationReq {

    private long a;
    private double b;
    private double c;
    private String d;
    private String e;
    private String f;
    private String g;

    public TLDCMapLocationReq(long a, double b, double c, String d, String e, String f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
