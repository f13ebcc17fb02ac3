package com.jaltavel.baselibrary.bean;

public class TLDCAnnouncementReq {

    private long a;
    private String b;

    public TLDCAnnouncementReq(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
