package com.jaltavel.baselibrary.bean;

public class TLDCRoomConfig {

    private String s;
    private String k;
    private String a;
    private String j;
    private String b;
    private String p;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String i;
    private int l;
    private int n;
    private String o;
    private String m;

    public String getS() {
        return s;
    }

    public String getK() {
        return k;
    }

    public String getA() {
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

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getI() {
        return i;
    }

    public int getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public int getN() {
        return n;
    }

    public String getO() {
        return o;
    }
}
