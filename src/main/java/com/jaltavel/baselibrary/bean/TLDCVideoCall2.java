package com.jaltavel.baselibrary.bean;

public class TLDCVideoCall2 {

    private long a;
    private long b;
    private int c;
    private String d;
    private String e;

    public TLDCVideoCall2(long a, long b, int c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
