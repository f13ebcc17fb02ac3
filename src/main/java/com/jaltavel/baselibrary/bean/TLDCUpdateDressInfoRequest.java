package com.jaltavel.baselibrary.bean;

public class TLDCUpdateDressInfoRequest {

    private long a;
    private String b;
    private int c;

    public TLDCUpdateDressInfoRequest(long a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
