package com.jaltavel.baselibrary.bean;

public class TLDCPushButtonRequest {

    private long a;
    private String b;

    public TLDCPushButtonRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
