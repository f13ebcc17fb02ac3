package com.jaltavel.baselibrary.bean;

public class TLDCRelationRequest {

    private long a;
    private int b;
    private int c;

    public TLDCRelationRequest(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
