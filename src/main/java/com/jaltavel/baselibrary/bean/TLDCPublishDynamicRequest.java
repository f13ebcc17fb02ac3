package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCPublishDynamicRequest {

    private String g;
    private String h;
    private long a;
    private int b;
    private boolean c;
    private String d;
    private String e;
    private String f;
    private List<Long> i;
    private int j;
    private String k;
    private long l;
    private List<Long> m;

    public TLDCPublishDynamicRequest(long a, int b, boolean c, String d, String e, String f, String g, String h, List<Long> i, int j, String k, long l, List<Long> m) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setH(String h) {
        this.h = h;
    }
}
