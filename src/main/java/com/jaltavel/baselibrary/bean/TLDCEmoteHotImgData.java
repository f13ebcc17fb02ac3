package com.jaltavel.baselibrary.bean;

public class TLDCEmoteHotImgData {

    private int type;
    private String url;
    private String id;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
