package com.jaltavel.baselibrary.bean;

public class TLDCMyTabRes {

    private boolean a;
    private boolean b;
    private String c;

    public boolean getA() {
        return a;
    }

    public boolean getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
