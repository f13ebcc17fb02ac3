package com.jaltavel.baselibrary.bean;

public class TLDCTopicDetail {

    private String id;
    private String title;
    private String desc;
    private String imgUrl;
    private int dynamicCount;
    private String dynamicCountWoman;
    private String userNumWoman;
    private int userNum;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public String getDynamicCountWoman() {
        return dynamicCountWoman;
    }

    public String getUserNumWoman() {
        return userNumWoman;
    }

    public int getUserNum() {
        return userNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
