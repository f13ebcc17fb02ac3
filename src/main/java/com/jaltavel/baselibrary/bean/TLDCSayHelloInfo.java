package com.jaltavel.baselibrary.bean;

/**
 * The say-hello / privacy switches: a = user id, every other field a switch value; null fields stay out of
 * the request (unchanged on the server).
 */
public class TLDCSayHelloInfo {

    private long a;
    private Integer b;
    private Integer c;
    private Integer d;
    private Integer e;
    private Integer f;
    private Integer g;
    private Integer h;
    private Integer i;
    private Integer j;

    public TLDCSayHelloInfo(long a, Integer b, Integer c, Integer d, Integer e, Integer f, Integer g, Integer h, Integer i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    public TLDCSayHelloInfo(long a, Integer b, Integer c, Integer d, Integer e, Integer f, Integer g, Integer h, Integer i, Integer j) {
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
    }
}
