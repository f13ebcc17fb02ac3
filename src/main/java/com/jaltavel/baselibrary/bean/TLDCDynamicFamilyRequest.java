package com.jaltavel.baselibrary.bean;

public class TLDCDynamicFamilyRequest {

    private long a;
    private int b;
    private int c;
    private long d;

    public TLDCDynamicFamilyRequest(long a, int b, int c, long d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public long getFamilyId() {
        return d;
    }

    public long getUserId() {
        return a;
    }
}
