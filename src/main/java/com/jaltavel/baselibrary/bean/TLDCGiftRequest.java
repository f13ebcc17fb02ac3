package com.jaltavel.baselibrary.bean;

public class TLDCGiftRequest {

    private long a;
    private long b;

    public TLDCGiftRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
