package com.jaltavel.baselibrary.bean;

public class ResetDataReq {

    private long a;
    private String b;

    public ResetDataReq(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
