package com.jaltavel.baselibrary.bean;

public class TLDCTvResInfoItem {

    private String s1;
    private String s3;
    private String s2;
    private String s4;
    private String icon2;
    private String num;
    private String icon1;
    private int showProgress;
    private String url;
    private String subtitle;
    private int type;
    private int ttl;
    private boolean hasShow;

    public String getS1() {
        return s1;
    }

    public String getS3() {
        return s3;
    }

    public String getS2() {
        return s2;
    }

    public String getS4() {
        return s4;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getNum() {
        return num;
    }

    public String getIcon1() {
        return icon1;
    }

    public int getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(int showProgress) {
        this.showProgress = showProgress;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public int getTtl() {
        return ttl;
    }

    public boolean getHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
