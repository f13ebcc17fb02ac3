package com.jaltavel.baselibrary.bean;

public class TLDCFamilyMentionInfo {

    private long a;
    private String b;
    private String userId;
    private String name;

    public TLDCFamilyMentionInfo(long a, String b) {
        this.a = a;
        this.b = b;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
