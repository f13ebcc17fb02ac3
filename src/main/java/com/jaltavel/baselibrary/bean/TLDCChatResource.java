package com.jaltavel.baselibrary.bean;

public class TLDCChatResource {
    private String url;
    private String url1;
    private String colour;
    private String icon;

    public String getUrl() {
        return url;
    }

    public String getUrl1() {
        return url1;
    }

    public String getColour() {
        return colour;
    }

    public String getIcon() {
        return icon;
    }
}
