package com.jaltavel.baselibrary.bean;

public class TLDCIdT {

    private String c;
    private long a;
    private long b;

    public String getC() {
        return c;
    }

    public long getA() {
        return a;
    }

    public long getB() {
        return b;
    }
}
