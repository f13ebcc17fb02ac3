package com.jaltavel.baselibrary.bean;

public class TLDCQuickAccostUserBean {

    private String b;
    private long a;

    public String getB() {
        return b;
    }

    public long getA() {
        return a;
    }
}
