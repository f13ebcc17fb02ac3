package com.jaltavel.baselibrary.bean;

public class TLDCRecommendListRequest {

    private long a;
    private int b;

    public TLDCRecommendListRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
