package com.jaltavel.baselibrary.bean;

public class TLDCFamilyDelRequest {

    private long a;
    private long b;

    public TLDCFamilyDelRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
