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
    private int m;
    private String k;
    private boolean o;
    private boolean r;
    private int q;
    private boolean t;
    private boolean lantaRenEntranceSwitch;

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

    public int getM() {
        return m;
    }

    public String getK() {
        return k;
    }

    public boolean getO() {
        return o;
    }

    public boolean getR() {
        return r;
    }

    public int getQ() {
        return q;
    }

    public boolean getT() {
        return t;
    }

    public boolean getLantaRenEntranceSwitch() {
        return lantaRenEntranceSwitch;
    }
}
