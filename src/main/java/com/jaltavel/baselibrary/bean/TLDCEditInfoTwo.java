package com.jaltavel.baselibrary.bean;

public class TLDCEditInfoTwo {

    private String a;
    private String b;
    private String c;
    private String d;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
