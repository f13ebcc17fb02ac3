package com.jaltavel.baselibrary.bean;

public class TLDCDynamicMineRequest {

    private long a;
    private int b;
    private int c;
    private int d;
    private int e;

    public TLDCDynamicMineRequest(long a, int b, int c, int d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public long getA() {
        return a;
    }
}
