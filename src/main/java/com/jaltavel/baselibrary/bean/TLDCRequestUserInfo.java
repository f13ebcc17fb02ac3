package com.jaltavel.baselibrary.bean;

public class TLDCRequestUserInfo {

    private long a;
    private long b;

    public TLDCRequestUserInfo(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
