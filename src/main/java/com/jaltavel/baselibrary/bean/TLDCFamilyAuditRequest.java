package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyAuditRequest {

    private long a;
    private long b;
    private List<Long> c;
    private int d;

    public TLDCFamilyAuditRequest(long a, long b, List<Long> c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
