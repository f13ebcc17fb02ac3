package com.jaltavel.baselibrary.bean;

public class TLDCMsg {

    private int a;
    private String b;

    public TLDCMsg(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
