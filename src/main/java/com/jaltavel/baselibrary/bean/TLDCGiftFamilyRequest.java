package com.jaltavel.baselibrary.bean;

public class TLDCGiftFamilyRequest {

    private long a;
    private long b;
    private boolean c;

    public TLDCGiftFamilyRequest(long a, long b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
