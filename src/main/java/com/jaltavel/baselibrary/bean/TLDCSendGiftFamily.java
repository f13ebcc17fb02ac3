package com.jaltavel.baselibrary.bean;

public class TLDCSendGiftFamily {

    private long a;
    private long b;
    private long c;
    private int d;
    private String e;
    private long f;

    public TLDCSendGiftFamily(long a, long b, long c, int d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public TLDCSendGiftFamily(long a, long b, long c, int d, String e, long f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
