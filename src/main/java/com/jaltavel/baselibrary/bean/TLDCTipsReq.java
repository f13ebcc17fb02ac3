package com.jaltavel.baselibrary.bean;

public class TLDCTipsReq {

    private long a;
    private int b;

    public TLDCTipsReq(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
