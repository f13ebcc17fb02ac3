package com.jaltavel.baselibrary.bean;

public class TLDCMapLocation {

    private String a;

    public String getA() {
        return a;
    }
}
