package com.jaltavel.baselibrary.bean;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;


public class TLDCFamilyMemberUser implements MultiItemEntity {

    private long userId;
    private boolean select;
    private boolean vip;
    private boolean svip;
    private long signTime;
    private int total_score;
    private int score;
    private String userHeadImg;
    private int sex;
    private int age;
    private List<TLDCIconCfgItem> iconCfg;
    private String name;

    public long getUserId() {
        return userId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getVip() {
        return vip;
    }

    public boolean getSvip() {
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

    public List<TLDCIconCfgItem> getIconCfg() {
        return iconCfg;
    }

    /**
     * Member rows are item type 2 of FamilyMemberAdapter.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public String getName() {
        return name;
    }
}
