package com.jaltavel.baselibrary.bean;

public class TLDCPriceData {

    private String a;
    private String f;
    private int b;
    private int c;

    public String getA() {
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
}
