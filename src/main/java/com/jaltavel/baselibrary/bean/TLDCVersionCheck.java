package com.jaltavel.baselibrary.bean;

public class TLDCVersionCheck {

    private String a;
    private String b;
    private long c;
    private String d;
    private String e;
    private String f;
    private String g;

    public TLDCVersionCheck(String a, String b, long c, String d, String e, String f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
