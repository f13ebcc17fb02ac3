package com.jaltavel.baselibrary.bean;

public class TLDCReport {

    private long a;
    private long b;
    private String c;
    private String d;
    private String e;
    private int f;

    public TLDCReport(long a, long b, String c, String d, String e, int f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
