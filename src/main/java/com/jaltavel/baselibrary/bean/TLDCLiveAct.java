package com.jaltavel.baselibrary.bean;

public class TLDCLiveAct {

    private int k;
    private String l;
    private String v;
    private String e;
    private String g;
    private String h;
    private String i;
    private String n;
    private String m;
    private String timeout;
    private String c;
    private String t;
    private String u1;
    private String u;

    public int getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public String getV() {
        return v;
    }

    public String getE() {
        return e;
    }

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public String getN() {
        return n;
    }

    public String getM() {
        return m;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getC() {
        return c;
    }

    public String getT() {
        return t;
    }

    public String getU1() {
        return u1;
    }

    public String getU() {
        return u;
    }
}
