package com.jaltavel.baselibrary.bean;

public class TLDCForceRecallRequest {

    private long a;
    private String b;
    private String c;

    public TLDCForceRecallRequest(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
