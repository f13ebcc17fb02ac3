package com.jaltavel.baselibrary.bean;

public class TLDCUserSecretPaperTipsReq {

    private long a;
    private long b;

    public TLDCUserSecretPaperTipsReq(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
