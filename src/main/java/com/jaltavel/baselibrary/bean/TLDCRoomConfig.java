package com.jaltavel.baselibrary.bean;

public class TLDCRoomConfig {

    private String s;
    private String k;
    private int a;
    private String j;
    private String b;
    private String p;
    private int c;
    private int d;
    private int e;
    private int f;
    private boolean g;
    private long i;
    private long l;
    private int n;
    private String o;
    private int m;

    public String getS() {
        return s;
    }

    public String getK() {
        return k;
    }

    public int getA() {
        return a;
    }

    public String getJ() {
        return j;
    }

    public String getB() {
        return b;
    }

    public String getP() {
        return p;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public int getF() {
        return f;
    }

    public boolean getG() {
        return g;
    }

    public long getI() {
        return i;
    }

    public long getL() {
        return l;
    }

    public int getM() {
        return m;
    }

    public int getN() {
        return n;
    }

    public String getO() {
        return o;
    }
}
