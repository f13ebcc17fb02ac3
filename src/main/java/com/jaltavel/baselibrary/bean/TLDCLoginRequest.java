package com.jaltavel.baselibrary.bean;

public class TLDCLoginRequest {

    private String c;
    private int b;
    private long a;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;
    private String m;
    private String n;
    private int o;
    private String p;
    private String q;
    private String r;
    private String s;
    private String t;
    private String u;
    private String v;

    public TLDCLoginRequest(long a, int b, String c, String d, String e, String f, String g, String h, String i, String j, String k, String l, String m, String n, int o, String p, String q, String r, String s, String t, String u, String v) {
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
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
    }

    public String getC() {
        return c;
    }

    public int getB() {
        return b;
    }
}
