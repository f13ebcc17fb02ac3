package com.jaltavel.baselibrary.bean;

public class TLDCIntroduceState {

    private String content;
    private String imagePath;
    private int status;
    private int userAuthStatus;

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getStatus() {
        return status;
    }

    public int getUserAuthStatus() {
        return userAuthStatus;
    }
}
