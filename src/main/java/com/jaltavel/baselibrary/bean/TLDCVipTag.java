package com.jaltavel.baselibrary.bean;

public class TLDCVipTag {

    private int tagIconId;
    private String tagTitle;
    private String tagSubtitle;
    private String a;
    private String b;
    private String c;

    public TLDCVipTag(String a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public int getTagIconId() {
        return tagIconId;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public String getTagSubtitle() {
        return tagSubtitle;
    }
}
