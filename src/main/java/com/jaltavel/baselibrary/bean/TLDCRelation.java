package com.jaltavel.baselibrary.bean;

public class TLDCRelation {

    private String a;
    private String b;
    private String l;
    private String m;
    private String c;
    private String k;
    private String h;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public String getC() {
        return c;
    }

    public String getK() {
        return k;
    }

    public String getH() {
        return h;
    }
}
