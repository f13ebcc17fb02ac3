package com.jaltavel.baselibrary.bean;

public class TLDCSendImMessageRequest {

    private long a;
    private long b;
    private String c;
    private String d;
    private int e;
    private String f;

    public TLDCSendImMessageRequest(long a, long b, String c, String d, int e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
