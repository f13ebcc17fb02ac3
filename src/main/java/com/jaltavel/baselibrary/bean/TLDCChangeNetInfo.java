package com.jaltavel.baselibrary.bean;

public class TLDCChangeNetInfo {

    private String a;

    public TLDCChangeNetInfo() {
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }
}
