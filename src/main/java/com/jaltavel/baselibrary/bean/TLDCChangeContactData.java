package com.jaltavel.baselibrary.bean;

public class TLDCChangeContactData {

    private long a;
    private String b;
    private String c;

    public TLDCChangeContactData(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
