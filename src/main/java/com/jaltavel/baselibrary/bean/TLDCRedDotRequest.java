package com.jaltavel.baselibrary.bean;

public class TLDCRedDotRequest {

    private long a;
    private long b;
    private long c;

    public TLDCRedDotRequest(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
