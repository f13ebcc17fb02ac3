package com.jaltavel.baselibrary.bean;

public class TLDCFamilyTaskInfoRequest {

    private long a;
    private String b;

    public TLDCFamilyTaskInfoRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
