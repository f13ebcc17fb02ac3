package com.jaltavel.baselibrary.bean;

public class TLDCFindPicOrVideo {

    private long a;
    private long b;
    private int c;

    public TLDCFindPicOrVideo(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
