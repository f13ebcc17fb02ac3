package com.jaltavel.baselibrary.bean;

public class TLDCCollectRequest {

    private long a;
    private long b;

    public TLDCCollectRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
