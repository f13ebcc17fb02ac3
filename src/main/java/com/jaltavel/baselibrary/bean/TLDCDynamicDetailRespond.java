package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDetailRespond {

    private java.util.List<TLDCDynamicDetailCommentInfo> c;
    private int d;
    private TLDCDynamicDetailUserInfo a;
    private TLDCDynamicDetailDynamicInfo b;

    public java.util.List<TLDCDynamicDetailCommentInfo> getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public TLDCDynamicDetailUserInfo getA() {
        return a;
    }

    public TLDCDynamicDetailDynamicInfo getB() {
        return b;
    }
}
