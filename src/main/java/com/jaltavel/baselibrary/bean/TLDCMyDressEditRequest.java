package com.jaltavel.baselibrary.bean;

public class TLDCMyDressEditRequest {

    private long a;
    private String b;
    private String c;

    public TLDCMyDressEditRequest(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
