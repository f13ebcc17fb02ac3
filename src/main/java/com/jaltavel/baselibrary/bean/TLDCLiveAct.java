package com.jaltavel.baselibrary.bean;

public class TLDCLiveAct {

    private int k;
    private String l;
    private String v;
    private long e;
    private long g;
    private long h;
    private long i;
    private int n;
    private long m;
    private long timeout;
    private long c;
    private boolean t;
    private boolean u1;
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

    public long getE() {
        return e;
    }

    public long getG() {
        return g;
    }

    public long getH() {
        return h;
    }

    public long getI() {
        return i;
    }

    public int getN() {
        return n;
    }

    public long getM() {
        return m;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getC() {
        return c;
    }

    public boolean getT() {
        return t;
    }

    public boolean getU1() {
        return u1;
    }

    public String getU() {
        return u;
    }
}
