package com.jaltavel.baselibrary.bean;

public class TLDCAuctionGiftDto {

    private String icon;
    private String price;
    private long giftId;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }
}
