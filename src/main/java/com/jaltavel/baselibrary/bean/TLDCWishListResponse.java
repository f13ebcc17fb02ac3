package com.jaltavel.baselibrary.bean;

/** One gift the user wishes for: how many were wished and how many were already given. */
public class TLDCWishListResponse {
    private long giftId;
    private String giftName;
    private String giftIcon;
    private int wishNum;
    private int finishNum;

    public long getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getWishNum() {
        return wishNum;
    }

    public int getFinishNum() {
        return finishNum;
    }
}
