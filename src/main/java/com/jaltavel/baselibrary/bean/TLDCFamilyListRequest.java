package com.jaltavel.baselibrary.bean;

public class TLDCFamilyListRequest {

    private long a;
    private int b;
    private int c;
    private String d;

    public TLDCFamilyListRequest(long a, int b, int c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
