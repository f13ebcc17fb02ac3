package com.jaltavel.baselibrary.bean;

public class TLDCReportContent {

    private String dateStr;
    private String promoteIcon;
    private String videoPromoteIcon;
    private String levelInfo1;
    private String levelInfo2;
    private String levelInfo3;
    private String yesterdayAward;
    private String online;
    private String replyRateShow;
    private String systemReplyRate;
    private long videoTime;
    private long systemVideoAvgTime;
    private TipList tipList;
    private String promoteUrl;

    public String getDateStr() {
        return dateStr;
    }

    public String getPromoteIcon() {
        return promoteIcon;
    }

    public String getVideoPromoteIcon() {
        return videoPromoteIcon;
    }

    public String getLevelInfo1() {
        return levelInfo1;
    }

    public String getLevelInfo2() {
        return levelInfo2;
    }

    public String getLevelInfo3() {
        return levelInfo3;
    }

    public String getYesterdayAward() {
        return yesterdayAward;
    }

    public String getOnline() {
        return online;
    }

    public String getReplyRateShow() {
        return replyRateShow;
    }

    public String getSystemReplyRate() {
        return systemReplyRate;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public long getSystemVideoAvgTime() {
        return systemVideoAvgTime;
    }

    public TipList getTipList() {
        return tipList;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public static class TipList {

    }
}
