package com.jaltavel.baselibrary.widget;

public class SendGiftBean implements Cloneable {

    private String giftCount;
    private String giftImg;
    private String urlParams;
    private String userAvatar;
    private String userNick;
    private String giftName;
    private String comboCount;
    private String giftId;
    private long userId;

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getComboCount() {
        return comboCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
