package com.jaltavel.baselibrary.bean;

public class TLDCRequestOnlineUserBean {

    private long a;
    private int b;
    private int c;
    private String d;
    private String e;

    public TLDCRequestOnlineUserBean(long a, int b, int c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
