package com.jaltavel.baselibrary.bean;

public class TLDCBannerItem {

    private String title;
    private boolean red;
    private Img img;

    public String getTitle() {
        return title;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public Img getImg() {
        return img;
    }

    public static class Img {

    }
}
