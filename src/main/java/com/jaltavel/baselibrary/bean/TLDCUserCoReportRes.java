package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCUserCoReportRes {

    private int userStatus;
    private String h5Url;
    private long tagUserId;
    private String h5Url1;
    private int tagUserStatus;
    private int coStatus;
    private int avgScore;
    private UserCharacterReport userCharacterReport;
    private String tagUserIcon;
    private String userIcon;

    public int getUserStatus() {
        return userStatus;
    }

    public String getH5Url() {
        return h5Url;
    }

    public long getTagUserId() {
        return tagUserId;
    }

    public String getH5Url1() {
        return h5Url1;
    }

    public int getTagUserStatus() {
        return tagUserStatus;
    }

    public int getCoStatus() {
        return coStatus;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public UserCharacterReport getUserCharacterReport() {
        return userCharacterReport;
    }

    public String getTagUserIcon() {
        return tagUserIcon;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /**
     * The character test result: the top character and the four character dimensions.
     */
    public static class UserCharacterReport {

        private CharacterTop characterTop;
        private List<TLDCUserCoReportItemRes> characterInfoList;

        public CharacterTop getCharacterTop() {
            return characterTop;
        }

        public List<TLDCUserCoReportItemRes> getCharacterInfoList() {
            return characterInfoList;
        }

        public static class CharacterTop {

            private String type;
            private String title;
            private String url;
            private String brieflyDesc;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getBrieflyDesc() {
                return brieflyDesc;
            }
        }
    }
}
