package com.jaltavel.baselibrary.bean;

public class TLDCFamilyJoinBody {

    private int wealthLev;
    private int sex;
    private String userIcon;
    private String url;
    private String content;
    private long time;

    public int getWealthLev() {
        return wealthLev;
    }

    public int getSex() {
        return sex;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
