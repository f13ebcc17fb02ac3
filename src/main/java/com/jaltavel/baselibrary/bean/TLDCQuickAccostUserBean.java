package com.jaltavel.baselibrary.bean;

public class TLDCQuickAccostUserBean {

    private String b;
    private String a;

    public String getB() {
        return b;
    }

    public String getA() {
        return a;
    }
}
