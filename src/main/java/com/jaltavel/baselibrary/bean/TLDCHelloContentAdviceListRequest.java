package com.jaltavel.baselibrary.bean;

public class TLDCHelloContentAdviceListRequest {

    private long a;
    private int b;

    public TLDCHelloContentAdviceListRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
