package com.jaltavel.baselibrary.bean;

public class TLDCUserSecretPaperReq {

    private long a;
    private long b;

    public TLDCUserSecretPaperReq(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
