package com.jaltavel.baselibrary.bean;

/** A new secret paper: a = writer, b = text, c = its tag. */
public class TLDCWritePaperReq {

    private long a;
    private String b;
    private int c;

    public TLDCWritePaperReq(long a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
