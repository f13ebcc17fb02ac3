package com.jaltavel.baselibrary.bean;

public class TLDCUploadUserAuthData {

    private long a;
    private String b;
    private String c;

    public TLDCUploadUserAuthData(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
