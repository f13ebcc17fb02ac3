package com.jaltavel.baselibrary.bean;

public class TLDCCommentDeleteReq {

    private long a;
    private String b;

    public TLDCCommentDeleteReq(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
