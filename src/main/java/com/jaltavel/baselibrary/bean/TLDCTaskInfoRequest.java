package com.jaltavel.baselibrary.bean;

public class TLDCTaskInfoRequest {

    private long a;
    private int b;

    public TLDCTaskInfoRequest(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
