package com.jaltavel.baselibrary.bean;

public class TLDCEmoteSearchReq {

    private long a;
    private String b;
    private int c;
    private int d;

    public TLDCEmoteSearchReq(long a, String b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
