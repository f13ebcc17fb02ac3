package com.jaltavel.baselibrary.bean;

public class TLDCPaiResult {

    private String f;
    private int a;
    private String b;
    private String e;

    public String getF() {
        return f;
    }

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getE() {
        return e;
    }
}
