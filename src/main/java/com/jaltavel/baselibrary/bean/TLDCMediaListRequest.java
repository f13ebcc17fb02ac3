package com.jaltavel.baselibrary.bean;

public class TLDCMediaListRequest {

    private long a;

    public TLDCMediaListRequest(long a) {
        this.a = a;
    }
}
