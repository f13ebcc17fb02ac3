package com.jaltavel.baselibrary.bean;

public class TLDCVipTag {

    private int tagIconId;
    private String tagTitle;
    private String tagSubtitle;

    public TLDCVipTag(String tagTitle, String tagSubtitle, int tagIconId) {
        this.tagTitle = tagTitle;
        this.tagSubtitle = tagSubtitle;
        this.tagIconId = tagIconId;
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
