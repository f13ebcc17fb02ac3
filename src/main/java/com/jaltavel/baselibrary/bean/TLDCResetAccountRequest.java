package com.jaltavel.baselibrary.bean;

public class TLDCResetAccountRequest {

    private long a;
    private String b;

    public TLDCResetAccountRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
