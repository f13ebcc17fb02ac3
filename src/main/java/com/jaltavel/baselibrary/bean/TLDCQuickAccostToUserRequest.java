package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCQuickAccostToUserRequest {

    private long a;
    private String b;
    private List<Long> c;
    private String d;
    private String e;
    private String f;

    public TLDCQuickAccostToUserRequest(long a, String b, List<Long> c, String d, String e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
