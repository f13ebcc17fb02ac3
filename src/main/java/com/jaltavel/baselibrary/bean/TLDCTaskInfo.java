package com.jaltavel.baselibrary.bean;

public class TLDCTaskInfo {

    private String b;
    private String label;
    private String c;
    private String d;
    private String h;
    private String m;
    private int g;
    private int a;
    private int j;
    private String k;

    public String getB() {
        return b;
    }

    public String getLabel() {
        return label;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getH() {
        return h;
    }

    public String getM() {
        return m;
    }

    public int getG() {
        return g;
    }

    public int getA() {
        return a;
    }

    public int getJ() {
        return j;
    }

    public String getK() {
        return k;
    }
}
