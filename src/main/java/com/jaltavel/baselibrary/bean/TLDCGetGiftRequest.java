package com.jaltavel.baselibrary.bean;

public class TLDCGetGiftRequest {

    private long a;

    public TLDCGetGiftRequest(long a) {
        this.a = a;
    }
}
