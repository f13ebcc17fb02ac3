package com.jaltavel.baselibrary.bean;

public class TLDCQuickAccostRequest {

    private long a;
    private int b;

    public TLDCQuickAccostRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
