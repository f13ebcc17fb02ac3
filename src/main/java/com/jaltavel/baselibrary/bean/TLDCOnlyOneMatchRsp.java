package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCOnlyOneMatchRsp {

    private String h5Url;
    private String h5PartnerUrl;
    private String score;
    private String todayAccostText;
    private TLDCUserCoReportRes.UserCharacterReport userCharacterReport;
    private long targetUserId;
    private String targetHeadImg;
    private String targetUserName;
    private List<String> userImg;
    private double distance;
    private String city;

    public String getH5Url() {
        return h5Url;
    }

    public String getH5PartnerUrl() {
        return h5PartnerUrl;
    }

    public String getScore() {
        return score;
    }

    public String getTodayAccostText() {
        return todayAccostText;
    }

    public TLDCUserCoReportRes.UserCharacterReport getUserCharacterReport() {
        return userCharacterReport;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public String getTargetHeadImg() {
        return targetHeadImg;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public List<String> getUserImg() {
        return userImg;
    }

    public double getDistance() {
        return distance;
    }

    public String getCity() {
        return city;
    }
}
