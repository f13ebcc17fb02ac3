package com.jaltavel.baselibrary.bean;

public class TLDCReportRequest {

    private long a;
    private long b;
    private int c;

    public TLDCReportRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
