package com.jaltavel.baselibrary.bean;

public class TLDCNoticeAuthRequest {

    private long a;
    private long b;
    private int c;

    public TLDCNoticeAuthRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
