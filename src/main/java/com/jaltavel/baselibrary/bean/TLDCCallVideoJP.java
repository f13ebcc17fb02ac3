package com.jaltavel.baselibrary.bean;

public class TLDCCallVideoJP {

    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
