package com.jaltavel.baselibrary.bean;

public class TLDCDynamicNotifyReq {

    private long a;
    private int b;
    private int c;

    public TLDCDynamicNotifyReq(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
