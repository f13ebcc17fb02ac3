package com.jaltavel.baselibrary.bean;

public class TLDCUrlRequest {

    private long a;
    private String b;
    private String c;

    public TLDCUrlRequest(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
