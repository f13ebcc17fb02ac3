package com.jaltavel.baselibrary.bean;

public class TLDCGuardRequest {

    private long a;
    private int b;

    public TLDCGuardRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
