package com.jaltavel.baselibrary.bean;

public class TLDCTest {

    private long a;

    public TLDCTest(long a) {
        this.a = a;
    }

    public long getA() {
        return a;
    }
}
