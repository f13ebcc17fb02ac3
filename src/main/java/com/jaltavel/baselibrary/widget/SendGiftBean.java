package com.jaltavel.baselibrary.widget;

public class SendGiftBean implements Cloneable {

    private int giftCount;
    private String giftImg;
    private String urlParams;
    private String userAvatar;
    private String userNick;
    private String giftName;
    private int comboCount;
    private long giftId;
    private long userId;
    private long stayTime;

    public SendGiftBean(String userAvatar, long userId, long giftId, String userNick, String giftName, String giftImg, long stayTime) {
        this.userAvatar = userAvatar;
        this.userId = userId;
        this.giftId = giftId;
        this.userNick = userNick;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.stayTime = stayTime;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getUrlParams() {
        return urlParams;
    }

    /** The image version, appended to the thumbnail URL after "?". */
    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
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

    public int getComboCount() {
        return comboCount;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public long getGiftId() {
        return giftId;
    }

    public long getUserId() {
        return userId;
    }

    /** How long the gift window stays, in ms, after the last send. */
    public long getStayTime() {
        return stayTime;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
