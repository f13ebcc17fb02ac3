package com.jaltavel.baselibrary.bean;

public class TLDCGetMedal {

    private String img;
    private String desc;
    private int medalAchieveNum;
    private String ownershipRatio;
    private TagUser tagUser;
    private String name;

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public int getMedalAchieveNum() {
        return medalAchieveNum;
    }

    public String getOwnershipRatio() {
        return ownershipRatio;
    }

    public TagUser getTagUser() {
        return tagUser;
    }

    public String getName() {
        return name;
    }

    public static class TagUser {

        private String userName;
        private String userIcon;

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }
}
