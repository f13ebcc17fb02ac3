package com.jaltavel.baselibrary.bean;

public class TLDCLoveNotPassRequest {

    private long a;
    private long b;

    public TLDCLoveNotPassRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
