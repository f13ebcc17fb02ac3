package com.jaltavel.baselibrary.bean;

public class TLDCCallFeeRequest {

    private long a;
    private long b;

    public TLDCCallFeeRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
