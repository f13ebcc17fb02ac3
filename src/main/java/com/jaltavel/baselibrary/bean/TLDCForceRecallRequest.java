package com.jaltavel.baselibrary.bean;

public class TLDCForceRecallRequest {

    private long a;
    private long b;
    private long c;

    public TLDCForceRecallRequest(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
