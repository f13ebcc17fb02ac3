package com.jaltavel.baselibrary.bean;

public class TLDCCollectRequest {

    private long a;
    private String b;

    public TLDCCollectRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
