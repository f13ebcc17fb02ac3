package com.jaltavel.baselibrary.bean;

public class TLDCMoHooGift {

    private long giftId;
    private String giftName;
    private int giftType;

    public long getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftType() {
        return giftType;
    }
}
