package com.jaltavel.baselibrary.bean;

public class TLDCSendGift {

    private long a;
    private java.util.List<String> b;
    private long c;
    private int d;

    public TLDCSendGift(long a, java.util.List<String> b, long c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
