package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGivePropFamilyRequest {

    private long a;
    private long b;
    private long c;
    private int d;
    private List<Long> e;
    private long f;

    public TLDCGivePropFamilyRequest(long a, long b, long c, int d, List<Long> e, long f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
