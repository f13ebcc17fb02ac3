package com.jaltavel.baselibrary.bean;

public class TLDCKeepPopupData {

    private boolean a;
    private String b;
    private String c;

    public boolean getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
