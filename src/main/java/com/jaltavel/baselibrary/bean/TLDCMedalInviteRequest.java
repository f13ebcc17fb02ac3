package com.jaltavel.baselibrary.bean;

public class TLDCMedalInviteRequest {

    private long a;
    private long b;
    private int c;
    private int d;

    public TLDCMedalInviteRequest(long a, long b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
