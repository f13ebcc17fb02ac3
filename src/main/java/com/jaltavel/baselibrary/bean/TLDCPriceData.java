package com.jaltavel.baselibrary.bean;

public class TLDCPriceData {

    private String a;
    private String f;

    public String getA() {
        return a;
    }

    public String getF() {
        return f;
    }
}
