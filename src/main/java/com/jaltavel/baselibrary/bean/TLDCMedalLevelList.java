package com.jaltavel.baselibrary.bean;

public class TLDCMedalLevelList implements java.io.Serializable {

    private String icon;
    private int status;
    private String reduceIcon;
    private String medalName;
    private int level;
    private String desc;
    private String achieveAdd;
    private String speed;

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public String getReduceIcon() {
        return reduceIcon;
    }

    public String getMedalName() {
        return medalName;
    }

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String getAchieveAdd() {
        return achieveAdd;
    }

    public String getSpeed() {
        return speed;
    }
}
