package com.jaltavel.baselibrary.bean;

public class TLDCLoveStoryEnterInfoRequest {

    private long a;
    private int b;
    private int c;

    public TLDCLoveStoryEnterInfoRequest(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getA() {
        return a;
    }
}
