package com.jaltavel.baselibrary.bean;

public class TLDCFamilyListRequest {

    private long a;
    private int b;
    private int c;
    private String d;
    /** The square tab: 0 recommended, 1 newcomers, 2 daily ranking, 3 weekly ranking. */
    private int e;

    public TLDCFamilyListRequest(long a, int b, int c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public TLDCFamilyListRequest(long a, int b, int c, String d, int e) {
        this(a, b, c, d);
        this.e = e;
    }
}
