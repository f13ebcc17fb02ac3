package com.jaltavel.baselibrary.bean;

public class TLDCDynamicNotifyMsgList {

    private String c;
    private String b;
    private String a;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public String getA() {
        return a;
    }
}
