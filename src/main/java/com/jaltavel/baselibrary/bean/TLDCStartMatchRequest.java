package com.jaltavel.baselibrary.bean;

public class TLDCStartMatchRequest {

    private long a;
    private int b;
    private boolean c;

    public TLDCStartMatchRequest(long a, int b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
