package com.jaltavel.baselibrary.bean;

public class TLDCUrlRespond {

    private int a;
    private String b;
    private int g;
    private String d;
    private String e;
    private String f;
    private String h;
    private String i;
    private String k;
    private String j;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public int getG() {
        return g;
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

    public String getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public String getK() {
        return k;
    }

    public String getJ() {
        return j;
    }
}
