package com.jaltavel.baselibrary.bean;

public class TLDCDynamicInfo {

    private String b;
    private int a;

    public String getB() {
        return b;
    }

    public int getA() {
        return a;
    }
}
