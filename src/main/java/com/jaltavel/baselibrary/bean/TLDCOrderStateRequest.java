package com.jaltavel.baselibrary.bean;

public class TLDCOrderStateRequest {

    private long a;
    private String b;

    public TLDCOrderStateRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
