package com.jaltavel.baselibrary.bean;

public class TLDCFamilyCreateRequest {

    private long a;
    private String b;
    private String c;

    public TLDCFamilyCreateRequest(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
