package com.jaltavel.baselibrary.bean;

public class TLDCFamilyTaskRewardRequest {

    private long a;
    private String b;
    private int c;

    public TLDCFamilyTaskRewardRequest(long a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
