package com.jaltavel.baselibrary.bean;

public class TLDCTopicLoveStory {

    private String leftImg;
    private String title;
    private String subTitle;
    private ImgList imgList;
    private String url;

    public String getLeftImg() {
        return leftImg;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public ImgList getImgList() {
        return imgList;
    }

    public String getUrl() {
        return url;
    }

    public static class ImgList {

    }
}
