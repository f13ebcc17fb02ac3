package com.jaltavel.baselibrary.bean;

public class TLDCAuctionBidRsp {

    private long userId;
    private String userName;
    private String giftIcon;
    private int bidCount;
    private String avatarUrl;
    private String avatarFrame;

    public TLDCAuctionBidRsp() {
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getBidCount() {
        return bidCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }
}
