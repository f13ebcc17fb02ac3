package com.jaltavel.baselibrary.bean;

public class TLDCChatRedBadBanner {

    private String a;
    private int b;

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }
}
