package com.jaltavel.baselibrary.bean;

public class TLDCGiftWallVOList {

    private String giftIcon;
    private String giftName;
    private String desc;
    private int achieve;
    private int status;
    private int price;
    private int num;
    private int giftStatus;
    private long giftId;
    private int type;
    private String giftResourceUrl;

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getDesc() {
        return desc;
    }

    public int getAchieve() {
        return achieve;
    }

    public int getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public int getGiftStatus() {
        return giftStatus;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getType() {
        return type;
    }

    public String getGiftResourceUrl() {
        return giftResourceUrl;
    }
}
