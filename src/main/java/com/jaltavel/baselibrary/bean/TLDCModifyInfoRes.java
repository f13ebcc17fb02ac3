package com.jaltavel.baselibrary.bean;

public class TLDCModifyInfoRes {

    private String b;

    public String getB() {
        return b;
    }
}
