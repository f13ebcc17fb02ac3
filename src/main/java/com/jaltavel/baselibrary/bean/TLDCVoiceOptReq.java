package com.jaltavel.baselibrary.bean;

/** One of the caller's voices: a = caller, b = the voice id. */
public class TLDCVoiceOptReq {

    private long a;
    private long b;

    public TLDCVoiceOptReq(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
