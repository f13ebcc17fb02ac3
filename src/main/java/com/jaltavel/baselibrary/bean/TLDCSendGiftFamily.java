package com.jaltavel.baselibrary.bean;

public class TLDCSendGiftFamily {

    private long a;
    private Long b;
    private long c;
    private int d;
    private java.util.List<Long> e;
    private long f;

    public TLDCSendGiftFamily(long a, Long b, long c, int d, java.util.List<Long> e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public TLDCSendGiftFamily(long a, Long b, long c, int d, java.util.List<Long> e, long f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
