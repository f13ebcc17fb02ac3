package com.jaltavel.baselibrary.bean;

public class TLDCAppInitRequest {

    private long a;
    private String b;
    private String c;

    public TLDCAppInitRequest(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
