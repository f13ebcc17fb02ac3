package com.jaltavel.baselibrary.bean;

public class TLDCInteractiveGift {

    private String a;
    private String b;
    private String c;
    private String d;

    public TLDCInteractiveGift(String a, String b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
