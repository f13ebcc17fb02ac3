package com.jaltavel.baselibrary.bean;

public class TLDCUserId {

    private long a;

    public TLDCUserId(long a) {
        this.a = a;
    }

    public long getA() {
        return a;
    }
}
