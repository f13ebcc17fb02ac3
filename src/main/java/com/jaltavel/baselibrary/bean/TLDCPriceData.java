package com.jaltavel.baselibrary.bean;

public class TLDCPriceData {

    private int a;
    private String f;
    private int b;
    private int c;
    private String e;

    public int getA() {
        return a;
    }

    public String getF() {
        return f;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public String getE() {
        return e;
    }
}
