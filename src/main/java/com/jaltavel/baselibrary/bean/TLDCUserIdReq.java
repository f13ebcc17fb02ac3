package com.jaltavel.baselibrary.bean;

public class TLDCUserIdReq {

    private long a;

    public TLDCUserIdReq(long a) {
        this.a = a;
    }
}
