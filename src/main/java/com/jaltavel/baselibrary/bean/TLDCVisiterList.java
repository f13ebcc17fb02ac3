package com.jaltavel.baselibrary.bean;

public class TLDCVisiterList {

    private String a;
    private String b;
    private String c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
