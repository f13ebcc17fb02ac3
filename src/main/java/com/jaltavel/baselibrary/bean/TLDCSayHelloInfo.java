package com.jaltavel.baselibrary.bean;

public class TLDCSayHelloInfo {

    private long a;
    private int b;
    private int c;
    private int d;
    private int e;
    private String f;
    private int g;
    private String h;
    private int i;
    private int j;

    public TLDCSayHelloInfo(long a, int b, int c, int d, int e, String f, int g, String h, int i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    public TLDCSayHelloInfo(long a, int b, int c, int d, int e, String f, int g, String h, int i, int j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
