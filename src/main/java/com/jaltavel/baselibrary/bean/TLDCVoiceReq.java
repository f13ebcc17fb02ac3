package com.jaltavel.baselibrary.bean;

/** A page of voice cards: a = caller, b = whose voices (0 = everyone's), c = page from 1. */
public class TLDCVoiceReq {

    private long a;
    private long b;
    private int c;

    public TLDCVoiceReq(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
