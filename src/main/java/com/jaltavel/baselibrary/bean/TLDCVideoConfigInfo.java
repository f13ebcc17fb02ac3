package com.jaltavel.baselibrary.bean;

public class TLDCVideoConfigInfo {

    private String e;
    private String l;
    private String d;
    private String c;
    private String h;
    private String k;
    private U u;
    private String g;
    private String m;
    private boolean p;
    private String r;
    private String s;
    private String x;
    private String i;
    private String f;
    private String v;
    private String n;
    private String o;
    private String w;

    public String getE() {
        return e;
    }

    public String getL() {
        return l;
    }

    public String getD() {
        return d;
    }

    public String getC() {
        return c;
    }

    public String getH() {
        return h;
    }

    public String getK() {
        return k;
    }

    public U getU() {
        return u;
    }

    public String getG() {
        return g;
    }

    public String getM() {
        return m;
    }

    public boolean getP() {
        return p;
    }

    public String getR() {
        return r;
    }

    public String getS() {
        return s;
    }

    public String getX() {
        return x;
    }

    public String getI() {
        return i;
    }

    public String getF() {
        return f;
    }

    public String getV() {
        return v;
    }

    public String getN() {
        return n;
    }

    public String getO() {
        return o;
    }

    public String getW() {
        return w;
    }

    public static class U {

    }
}
