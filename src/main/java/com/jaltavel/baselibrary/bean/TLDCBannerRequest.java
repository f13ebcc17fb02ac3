package com.jaltavel.baselibrary.bean;

public class TLDCBannerRequest {

    private long a;
    private String b;

    public TLDCBannerRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }

    public long getA() {
        return a;
    }
}
