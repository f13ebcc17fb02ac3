package com.jaltavel.baselibrary.bean;

public class TLDCMyPropBeanInfo {

    private String b;
    private String e;
    private int o;
    private String i;
    private String h;
    private String f;
    private String j;
    private String k;
    private String g;
    private int d;
    private String l;
    private String m;
    private String n;

    public String getB() {
        return b;
    }

    public String getE() {
        return e;
    }

    public int getO() {
        return o;
    }

    public String getI() {
        return i;
    }

    public String getH() {
        return h;
    }

    public String getF() {
        return f;
    }

    public String getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getG() {
        return g;
    }

    public int getD() {
        return d;
    }

    public String getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public String getN() {
        return n;
    }
}
