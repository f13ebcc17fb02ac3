package com.jaltavel.baselibrary.bean;

public class TLDCReComebackInfo {

    private boolean c;
    private String a;
    private String b;

    public TLDCReComebackInfo(String a, String b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public boolean getC() {
        return c;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
