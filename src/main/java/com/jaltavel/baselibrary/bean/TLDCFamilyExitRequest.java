package com.jaltavel.baselibrary.bean;

public class TLDCFamilyExitRequest {

    private long a;
    private long b;
    private long c;

    public TLDCFamilyExitRequest(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
