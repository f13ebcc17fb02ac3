package com.jaltavel.baselibrary.bean;

public class TLDCAppInitResult {

    private String i;
    private String j;
    private String u;
    private boolean a;
    private String e;
    private String l;
    private String f;
    private String g;
    private String b;
    private String h;
    private String c;
    private String m;
    private String k;
    private String o;
    private String r;
    private String q;
    private String t;
    private String lantaRenEntranceSwitch;

    public String getI() {
        return i;
    }

    public String getJ() {
        return j;
    }

    public String getU() {
        return u;
    }

    public boolean getA() {
        return a;
    }

    public String getE() {
        return e;
    }

    public String getL() {
        return l;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getB() {
        return b;
    }

    public String getH() {
        return h;
    }

    public String getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public String getK() {
        return k;
    }

    public String getO() {
        return o;
    }

    public String getR() {
        return r;
    }

    public String getQ() {
        return q;
    }

    public String getT() {
        return t;
    }

    public String getLantaRenEntranceSwitch() {
        return lantaRenEntranceSwitch;
    }
}
