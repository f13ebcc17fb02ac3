package com.jaltavel.baselibrary.bean;

public class TLDCEditUserBaseInfo {

    private String a;
    private int b;
    private int c;
    private String d;
    private String e;
    private String i;
    private String j;
    private String k;
    private String n;
    private String p;
    private String q;
    private String r;
    private String s;
    private String t;
    private String u;
    private String v;
    private int m;
    private int o;
    private String f;
    private String g;
    private String h;
    private String l;

    public TLDCEditUserBaseInfo(String a, int b, int c, String d, String e, String f, String g, String h, String i, String j, String k, String l, int m, String n, int o, String p, String q, String r, String s, String t, String u, String v) {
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

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getI() {
        return i;
    }

    public String getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getN() {
        return n;
    }

    public String getP() {
        return p;
    }

    public String getQ() {
        return q;
    }

    public String getR() {
        return r;
    }

    public String getS() {
        return s;
    }

    public String getT() {
        return t;
    }

    public String getU() {
        return u;
    }

    public String getV() {
        return v;
    }

    public int getM() {
        return m;
    }

    public int getO() {
        return o;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }
}
