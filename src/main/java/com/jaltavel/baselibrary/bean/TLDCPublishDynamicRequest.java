package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCPublishDynamicRequest {

    private int g;
    private int h;
    private long a;
    private int b;
    private String c;
    private String d;
    private String e;
    private String f;
    private List<Long> i;
    private int j;
    private String k;
    private long l;
    private List<Long> m;

    public TLDCPublishDynamicRequest(long a, int b, String c, String d, String e, String f, int g, int h, List<Long> i, int j, String k, long l, List<Long> m) {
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

    public void setG(int g) {
        this.g = g;
    }

    public void setH(int h) {
        this.h = h;
    }
}
