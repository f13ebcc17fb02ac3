package com.jaltavel.baselibrary.bean;

public class TLDCUserMoney {

    private long g;
    private long a;
    private boolean j;
    private int p;
    private int e;
    private int c;
    private int d;
    private int k;
    private boolean i;
    private long m;
    private long n;
    private long o;
    private int q;

    public long getG() {
        return g;
    }

    public long getA() {
        return a;
    }

    public boolean getJ() {
        return j;
    }

    public int getP() {
        return p;
    }

    public int getE() {
        return e;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public int getK() {
        return k;
    }

    public boolean getI() {
        return i;
    }

    public long getM() {
        return m;
    }

    public void setM(long m) {
        this.m = m;
    }

    public void setN(long n) {
        this.n = n;
    }

    public void setO(long o) {
        this.o = o;
    }

    public long getN() {
        return n;
    }

    public long getO() {
        return o;
    }

    public int getQ() {
        return q;
    }
}
