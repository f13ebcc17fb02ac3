package com.jaltavel.baselibrary.bean;

public class TLDCFamilyMemberUser {

    private long userId;
    private boolean select;
    private int vip;
    private int svip;
    private long signTime;
    private int total_score;
    private int score;
    private String userHeadImg;
    private int sex;
    private int age;
    private String iconCfg;

    public long getUserId() {
        return userId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getVip() {
        return vip;
    }

    public int getSvip() {
        return svip;
    }

    public long getSignTime() {
        return signTime;
    }

    public int getTotal_score() {
        return total_score;
    }

    public int getScore() {
        return score;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getIconCfg() {
        return iconCfg;
    }
}
