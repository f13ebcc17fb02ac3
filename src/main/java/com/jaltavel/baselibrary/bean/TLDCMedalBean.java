package com.jaltavel.baselibrary.bean;

public class TLDCMedalBean {

    private String img;
    private int status;
    private String name;

    public String getImg() {
        return img;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
