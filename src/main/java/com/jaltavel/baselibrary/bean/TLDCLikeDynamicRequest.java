package com.jaltavel.baselibrary.bean;

public class TLDCLikeDynamicRequest {

    private long a;
    private String b;
    private int c;

    public TLDCLikeDynamicRequest(long a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
