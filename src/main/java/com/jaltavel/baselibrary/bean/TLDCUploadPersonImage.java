package com.jaltavel.baselibrary.bean;

public class TLDCUploadPersonImage {

    private long a;
    private int b;
    private String c;

    public TLDCUploadPersonImage(long a, int b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
