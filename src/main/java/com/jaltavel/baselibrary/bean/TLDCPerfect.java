package com.jaltavel.baselibrary.bean;

public class TLDCPerfect {

    private long a;
    private String b;
    private String c;
    private int d;
    private String e;
    private String f;

    public TLDCPerfect(long a, String b, String c, int d, String e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
