package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

public class TLDCAuctionBidRsp implements Serializable {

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

    /**
     * Takes over other's values so the bid slot can be rebound in place; null makes it a blank slot.
     */
    public void updateBean(TLDCAuctionBidRsp other) {
        TLDCAuctionBidRsp from = other != null ? other : new TLDCAuctionBidRsp();
        userId = from.userId;
        userName = from.userName;
        giftIcon = from.giftIcon;
        bidCount = from.bidCount;
        avatarUrl = from.avatarUrl;
        avatarFrame = from.avatarFrame;
    }
}
