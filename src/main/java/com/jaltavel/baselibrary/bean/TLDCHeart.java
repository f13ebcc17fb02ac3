package com.jaltavel.baselibrary.bean;

public class TLDCHeart {

    private long a;
    private long b;
    private int c;
    private String d;
    private String e;
    private boolean f;
    private boolean g;

    public TLDCHeart(long a, long b, int c, String d, String e, boolean f, boolean g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
