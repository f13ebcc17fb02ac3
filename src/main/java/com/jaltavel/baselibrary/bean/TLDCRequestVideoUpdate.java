package com.jaltavel.baselibrary.bean;

public class TLDCRequestVideoUpdate {

    private long a;
    private long b;
    private String c;

    public TLDCRequestVideoUpdate(long a, long b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
