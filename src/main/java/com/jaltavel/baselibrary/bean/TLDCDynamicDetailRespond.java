package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDetailRespond {

    private String c;
    private String d;
    private TLDCDynamicDetailUserInfo a;
    private TLDCDynamicDetailDynamicInfo b;

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public TLDCDynamicDetailUserInfo getA() {
        return a;
    }

    public TLDCDynamicDetailDynamicInfo getB() {
        return b;
    }
}
