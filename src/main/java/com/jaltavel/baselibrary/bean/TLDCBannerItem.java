package com.jaltavel.baselibrary.bean;

public class TLDCBannerItem {

    private String title;
    private boolean red;
    private String img;
    private int jumpType;
    private int halfStatus;
    private String url;
    private String userId;
    private long id;
    private long commonLongId;
    private int secondPage;
    private String param;

    public String getTitle() {
        return title;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public String getImg() {
        return img;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getHalfStatus() {
        return halfStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public long getId() {
        return id;
    }

    public long getCommonLongId() {
        return commonLongId;
    }

    public int getSecondPage() {
        return secondPage;
    }

    public String getParam() {
        return param;
    }

}
