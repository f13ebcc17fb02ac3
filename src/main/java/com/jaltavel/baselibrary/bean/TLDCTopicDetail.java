package com.jaltavel.baselibrary.bean;

public class TLDCTopicDetail {

    private int id;
    private String title;
    private String desc;
    private String imgUrl;
    private int dynamicCount;
    private int dynamicCountWoman;
    private int userNumWoman;
    private int userNum;
    private String iconUrl;

    public int getId() {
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

    public int getDynamicCountWoman() {
        return dynamicCountWoman;
    }

    public int getUserNumWoman() {
        return userNumWoman;
    }

    public int getUserNum() {
        return userNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
