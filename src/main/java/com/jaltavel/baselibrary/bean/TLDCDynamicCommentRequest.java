package com.jaltavel.baselibrary.bean;

public class TLDCDynamicCommentRequest {

    private long a;
    private String b;
    private String c;
    private String d;

    public TLDCDynamicCommentRequest(long a, String b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
