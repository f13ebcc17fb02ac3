package com.jaltavel.baselibrary.bean;

public class TLDCQuickAccostToUserRequest {

    private long a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;

    public TLDCQuickAccostToUserRequest(long a, String b, String c, String d, String e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
