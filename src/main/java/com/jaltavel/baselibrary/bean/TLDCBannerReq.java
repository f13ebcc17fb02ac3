package com.jaltavel.baselibrary.bean;

public class TLDCBannerReq {

    private long a;
    private int b;

    public TLDCBannerReq(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
