package com.jaltavel.baselibrary.bean;

public class TLDCMedalListItem {

    private String title;
    private String desc;
    private String backColor;
    private String fontColor;
    private String frameColor;
    private String frameWide;
    private String graph;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFrameColor() {
        return frameColor;
    }

    public String getFrameWide() {
        return frameWide;
    }

    public String getGraph() {
        return graph;
    }
}
