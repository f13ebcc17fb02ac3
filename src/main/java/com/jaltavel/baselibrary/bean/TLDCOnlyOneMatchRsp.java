package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCOnlyOneMatchRsp {

    private String h5Url;
    private String h5PartnerUrl;
    private Score score;
    private String todayAccostText;
    private UserCharacterReport userCharacterReport;
    private long targetUserId;
    private String targetHeadImg;
    private String targetUserName;
    private String userImg;
    private int distance;
    private String city;

    public String getH5Url() {
        return h5Url;
    }

    public String getH5PartnerUrl() {
        return h5PartnerUrl;
    }

    public Score getScore() {
        return score;
    }

    public String getTodayAccostText() {
        return todayAccostText;
    }

    public UserCharacterReport getUserCharacterReport() {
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

    public String getUserImg() {
        return userImg;
    }

    public int getDistance() {
        return distance;
    }

    public String getCity() {
        return city;
    }

    public static class Score {

    }

    public static class UserCharacterReport {

        private CharacterTop characterTop;
        private List characterInfoList;

        public CharacterTop getCharacterTop() {
            return characterTop;
        }

        public List getCharacterInfoList() {
            return characterInfoList;
        }

        public static class CharacterTop {
            private String type;

            public String getType() {
                return type;
            }
        }
    }
}
