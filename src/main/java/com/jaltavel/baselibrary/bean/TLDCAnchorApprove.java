package com.jaltavel.baselibrary.bean;

public class TLDCAnchorApprove {

    private long a;
    private String b;
    private String c;

    public TLDCAnchorApprove(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
