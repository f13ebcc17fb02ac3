package com.jaltavel.baselibrary.bean;

public class TLDCQuickTipsRequest {

    private long a;
    private long b;

    public TLDCQuickTipsRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
