package com.jaltavel.baselibrary.bean;

/** A like on a voice: a = caller, b = the voice id. */
public class TLDCLikeReq {

    private long a;
    private long b;

    public TLDCLikeReq(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
