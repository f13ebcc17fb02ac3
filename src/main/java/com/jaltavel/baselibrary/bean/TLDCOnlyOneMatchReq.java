package com.jaltavel.baselibrary.bean;

public class TLDCOnlyOneMatchReq {

    private long a;
    private int b;

    public TLDCOnlyOneMatchReq(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
