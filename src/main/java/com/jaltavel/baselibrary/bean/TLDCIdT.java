package com.jaltavel.baselibrary.bean;

public class TLDCIdT {

    private String c;
    private long a;
    private String b;

    public String getC() {
        return c;
    }

    public long getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
