package com.jaltavel.baselibrary.bean;

public class TLDCPageRequest2 {

    private long a;
    private int b;
    private int c;

    public TLDCPageRequest2(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
