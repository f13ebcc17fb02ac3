package com.jaltavel.baselibrary.bean;

public class TLDCAddBlack {

    private long a;
    private long b;

    public TLDCAddBlack(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
