package com.jaltavel.baselibrary.bean;

public class TLDCPushNoticeRequest {

    private long a;
    private boolean b;
    private boolean c;

    public TLDCPushNoticeRequest(long a, boolean b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
