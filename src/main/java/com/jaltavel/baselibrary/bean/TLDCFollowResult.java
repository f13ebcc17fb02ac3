package com.jaltavel.baselibrary.bean;

public class TLDCFollowResult {

    private int a;
    private String b;
    private String c;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
