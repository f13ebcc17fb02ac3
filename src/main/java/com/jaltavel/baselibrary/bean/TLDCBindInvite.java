package com.jaltavel.baselibrary.bean;

public class TLDCBindInvite {

    private long a;
    private String b;

    public TLDCBindInvite(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
