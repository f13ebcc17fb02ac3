package com.jaltavel.baselibrary.bean;

public class TLDCModifyUserInfo {

    private long a;
    private String b;
    private String c;
    private Integer d;
    private String e;
    private String f;
    private String g;
    private Integer h;
    private Integer i;
    private String j;
    private String k;
    private String l;
    private String m;
    private String n;
    private String o;
    private String p;
    private String q;
    private Integer r;
    private String s;
    private Integer t;
    private String u;
    private String v;
    private String w;
    private String x;
    private String y;
    private String z;
    private String a1;

    public TLDCModifyUserInfo(long a, String b, String c, Integer d, String e, String f, String g, Integer h, Integer i, String j, String k, String l, String m, String n, String o, String p, String q, Integer r, String s, Integer t, String u, String v, String w, String x, String y, String z, String a1) {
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
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.a1 = a1;
    }
}
