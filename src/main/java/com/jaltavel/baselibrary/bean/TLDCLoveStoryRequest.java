package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCLoveStoryRequest {

    private long a;
    private long b;
    private int c;
    private List<String> d;
    private String e;
    private String f;
    private String g;
    private long h;

    public TLDCLoveStoryRequest(long a, long b, int c, List<String> d, String e, String f, String g, long h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
