package com.jaltavel.baselibrary.bean;

public class TLDCHelloCfgReq {

    private long a;
    private int b;

    public TLDCHelloCfgReq(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
