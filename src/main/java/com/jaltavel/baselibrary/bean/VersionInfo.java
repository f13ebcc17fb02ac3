package com.jaltavel.baselibrary.bean;

public class VersionInfo {

    private int a;
    private String b;
    private String c;
    private String d;
    private int code;
    private String desc;
    private String url;
    private String title;
    private int updateType;
    private String downloadUrl;
    private String veName;

    public VersionInfo(int updateType, String desc, String downloadUrl, String veName) {
        this.updateType = updateType;
        this.desc = desc;
        this.downloadUrl = downloadUrl;
        this.veName = veName;
    }

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVeName() {
        return veName;
    }
}
