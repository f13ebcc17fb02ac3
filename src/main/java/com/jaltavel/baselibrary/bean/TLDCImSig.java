package com.jaltavel.baselibrary.bean;

public class TLDCImSig {

    private String a;

    public String getA() {
        return a;
    }
}
