package com.jaltavel.baselibrary.bean;

public class TLDCImQuestionRequest {

    private long a;
    private long b;
    private int c;
    private String d;
    private String e;
    private String f;

    public TLDCImQuestionRequest(long a, long b, int c, String d, String e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
