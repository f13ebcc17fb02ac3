package com.jaltavel.baselibrary.bean;

public class TLDCPerfectNew {

    private long a;
    private String b;
    private String c;
    private int d;
    private String e;
    private String f;
    private int g;
    private String h;
    private String i;

    public TLDCPerfectNew(long a, String b, String c, int d, String e, String f, int g, String h, String i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }
}
