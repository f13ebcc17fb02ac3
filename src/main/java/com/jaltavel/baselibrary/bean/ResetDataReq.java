package com.jaltavel.baselibrary.bean;

public class ResetDataReq {

    private long a;
    private java.util.List<String> b;

    public ResetDataReq(long a, java.util.List<String> b) {
        this.a = a;
        this.b = b;
    }
}
