package com.jaltavel.baselibrary.bean;

public class TLDCFamilyMentionInfo {

    private long a;
    private String b;

    public TLDCFamilyMentionInfo(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
