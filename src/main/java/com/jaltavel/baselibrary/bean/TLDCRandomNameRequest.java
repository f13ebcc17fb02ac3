package com.jaltavel.baselibrary.bean;

public class TLDCRandomNameRequest {

    private long a;
    private int b;

    public TLDCRandomNameRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
