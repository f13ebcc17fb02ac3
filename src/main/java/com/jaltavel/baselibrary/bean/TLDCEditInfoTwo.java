package com.jaltavel.baselibrary.bean;

public class TLDCEditInfoTwo {

    private int a;
    private int b;
    private int c;
    private String d;

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
