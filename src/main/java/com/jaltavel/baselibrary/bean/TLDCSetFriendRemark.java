package com.jaltavel.baselibrary.bean;

public class TLDCSetFriendRemark {

    private long a;
    private long b;
    private String c;

    public TLDCSetFriendRemark(long a, long b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getA() {
        return a;
    }
}
