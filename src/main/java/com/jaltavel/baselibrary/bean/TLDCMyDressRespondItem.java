package com.jaltavel.baselibrary.bean;

public class TLDCMyDressRespondItem {

    private String a;
    private int d;
    private String b;
    private String c;

    public String getA() {
        return a;
    }

    public int getD() {
        return d;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
