package com.jaltavel.baselibrary.bean;

public class TLDCUploadVideoCoverRequest {

    private long a;
    private String b;
    private String c;

    public TLDCUploadVideoCoverRequest(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
