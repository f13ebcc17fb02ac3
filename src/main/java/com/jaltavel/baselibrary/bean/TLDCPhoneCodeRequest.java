package com.jaltavel.baselibrary.bean;

public class TLDCPhoneCodeRequest {

    private String a;
    private String b;

    public TLDCPhoneCodeRequest(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
