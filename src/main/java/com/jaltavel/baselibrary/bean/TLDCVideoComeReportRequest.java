package com.jaltavel.baselibrary.bean;

public class TLDCVideoComeReportRequest {

    private long a;
    private long b;
    private int c;

    public TLDCVideoComeReportRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getA() {
        return a;
    }
}
