package com.jaltavel.baselibrary.bean;

public class TLDCCallRecord {

    private boolean j;
    private boolean k;
    private String d;
    private long b;
    private boolean f;
    private String c;
    private String l;
    private int g;
    private long i;
    private String e;

    public boolean getJ() {
        return j;
    }

    public boolean getK() {
        return k;
    }

    public String getD() {
        return d;
    }

    public long getB() {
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

    public int getG() {
        return g;
    }

    public long getI() {
        return i;
    }

    public String getE() {
        return e;
    }
}
