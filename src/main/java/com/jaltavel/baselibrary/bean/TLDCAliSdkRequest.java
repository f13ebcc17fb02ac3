package com.jaltavel.baselibrary.bean;

public class TLDCAliSdkRequest {

    private long a;
    private String b;
    private int c;
    private String d;
    private String e;
    private String f;
    private String g;

    public TLDCAliSdkRequest(long a, String b, int c, String d, String e, String f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    public long getA() {
        return a;
    }
}
