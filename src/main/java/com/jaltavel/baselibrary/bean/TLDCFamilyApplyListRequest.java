package com.jaltavel.baselibrary.bean;

public class TLDCFamilyApplyListRequest {

    private long a;
    private long b;
    private int c;

    public TLDCFamilyApplyListRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
