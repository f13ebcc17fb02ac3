package com.jaltavel.baselibrary.bean;

public class TLDCCancelFollow {

    private long a;
    private long b;

    public TLDCCancelFollow(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
