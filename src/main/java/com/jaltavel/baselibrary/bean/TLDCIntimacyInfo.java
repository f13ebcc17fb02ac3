package com.jaltavel.baselibrary.bean;

public class TLDCIntimacyInfo {

    private long a;
    private long b;

    public long getA() {
        return a;
    }

    public long getB() {
        return b;
    }
}
