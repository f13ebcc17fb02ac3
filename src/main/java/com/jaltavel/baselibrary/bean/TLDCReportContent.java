package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCReportContent {

    private String dateStr;
    private String promoteIcon;
    private String videoPromoteIcon;
    private TLDCLevelInfo levelInfo1;
    private TLDCLevelInfo levelInfo2;
    private TLDCLevelInfo levelInfo3;
    private String yesterdayAward;
    private String online;
    private String replyRateShow;
    private String systemReplyRate;
    private long videoTime;
    private long systemVideoAvgTime;
    private List<String> tipList;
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

    public TLDCLevelInfo getLevelInfo1() {
        return levelInfo1;
    }

    public TLDCLevelInfo getLevelInfo2() {
        return levelInfo2;
    }

    public TLDCLevelInfo getLevelInfo3() {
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

    public List<String> getTipList() {
        return tipList;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

}
