package com.jaltavel.baselibrary.bean;

public class TLDCOpenGuardRequest {

    private long a;
    private long b;
    private int c;

    public TLDCOpenGuardRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
