package com.jaltavel.baselibrary.bean;

public class TLDCWeekCallDetailBean {

    private String targetLevel;
    private String level;
    private int minutesLeft;
    private long cumulativeTime;
    private int stageTotal;
    private String videoTime;
    private String allTime;
    private String price;
    private String tip;
    private String priceHint;

    public String getTargetLevel() {
        return targetLevel;
    }

    public String getLevel() {
        return level;
    }

    public int getMinutesLeft() {
        return minutesLeft;
    }

    public long getCumulativeTime() {
        return cumulativeTime;
    }

    public int getStageTotal() {
        return stageTotal;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getAllTime() {
        return allTime;
    }

    public String getPrice() {
        return price;
    }

    public String getTip() {
        return tip;
    }

    public String getPriceHint() {
        return priceHint;
    }
}
