package com.jaltavel.baselibrary.bean;

public class TLDCDataLikeRequest {

    private long a;
    private long b;
    private int c;
    private String d;

    public TLDCDataLikeRequest(long a, long b, int c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
