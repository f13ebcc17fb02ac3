package com.jaltavel.baselibrary.bean;

public class TLDCStartMatch {

    private String b;
    private String a;

    public String getB() {
        return b;
    }

    public String getA() {
        return a;
    }
}
