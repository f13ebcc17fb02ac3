package com.jaltavel.baselibrary.bean;

public class TLDCRechargeData {

    private long a;
    private int b;

    public TLDCRechargeData(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
