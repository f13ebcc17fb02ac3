package com.jaltavel.baselibrary.bean;

public class TLDCGiftItem {

    private boolean select;
    private int rank;
    private String h;
    private String f;
    private String a;
    private String g;
    private String b;
    private String c;
    private int e;
    private String d;
    private String i;

    public TLDCGiftItem(String a, String b, String c, String d, int e, String f, String g, String h, String i) {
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

    public boolean isSelect() {
        return select;
    }

    public int getRank() {
        return rank;
    }

    public String getH() {
        return h;
    }

    public String getF() {
        return f;
    }

    public String getA() {
        return a;
    }

    public String getG() {
        return g;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public int getE() {
        return e;
    }
}
