package com.jaltavel.baselibrary.bean;

public class TLDCResetAccountRequest {

    private int a;
    private String b;

    public TLDCResetAccountRequest(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
