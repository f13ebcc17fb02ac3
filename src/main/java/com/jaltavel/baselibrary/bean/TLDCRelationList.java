package com.jaltavel.baselibrary.bean;

public class TLDCRelationList {

    private int c;
    private String a;
    private String d;

    public int getC() {
        return c;
    }

    public String getA() {
        return a;
    }

    public String getD() {
        return d;
    }
}
