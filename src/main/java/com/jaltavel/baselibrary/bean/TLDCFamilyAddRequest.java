package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyAddRequest {

    private long a;
    private List<Long> b;
    private String c;
    private boolean d;

    public TLDCFamilyAddRequest(long a, List<Long> b, String c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
