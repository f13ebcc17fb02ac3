package com.jaltavel.baselibrary.bean;

public class TLDCUserCoReportReq {

    private long a;
    private long b;

    public TLDCUserCoReportReq(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
