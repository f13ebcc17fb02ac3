package com.jaltavel.baselibrary.bean;

public class TLDCPersonaRequest {

    private long a;
    private long b;

    public TLDCPersonaRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }

    public long getA() {
        return a;
    }
}
