package com.jaltavel.baselibrary.bean;

/** A recorded voice: a = caller, b = its file URL, c = seconds, d = the script (config) read, e = make it the voice sign. */
public class TLDCPublishVoiceReq {

    private long a;
    private String b;
    private int c;
    private long d;
    private boolean e;

    public TLDCPublishVoiceReq(long a, String b, int c, long d, boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
