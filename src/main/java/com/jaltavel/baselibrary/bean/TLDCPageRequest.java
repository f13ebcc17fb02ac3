package com.jaltavel.baselibrary.bean;

public class TLDCPageRequest {

    private int a;
    private int b;
    private long c;

    public TLDCPageRequest(int a, int b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
