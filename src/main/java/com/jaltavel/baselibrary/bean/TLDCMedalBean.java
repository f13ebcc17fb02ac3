package com.jaltavel.baselibrary.bean;

public class TLDCMedalBean {

    private String img;
    private int status;

    public String getImg() {
        return img;
    }

    public int getStatus() {
        return status;
    }
}
