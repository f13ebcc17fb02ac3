package com.jaltavel.baselibrary.bean;

public class TLDCRequestDataOne {

    private long a;
    private int b;

    public TLDCRequestDataOne(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
