package com.jaltavel.baselibrary.bean;

public class TLDCCallRecord {

    private String j;
    private String k;
    private String d;
    private String b;
    private boolean f;
    private String c;
    private String l;
    private String g;
    private int i;
    private String e;

    public String getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getD() {
        return d;
    }

    public String getB() {
        return b;
    }

    public boolean getF() {
        return f;
    }

    public String getC() {
        return c;
    }

    public String getL() {
        return l;
    }

    public String getG() {
        return g;
    }

    public int getI() {
        return i;
    }

    public String getE() {
        return e;
    }
}
