package com.jaltavel.baselibrary.bean;

public class TLDCVideoImageLikeInfo {

    private String like;
    private String a;
    private boolean b;
    private long c;
    private int d;

    public TLDCVideoImageLikeInfo(String a, boolean b, long c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public String getLike() {
        return like;
    }
}
