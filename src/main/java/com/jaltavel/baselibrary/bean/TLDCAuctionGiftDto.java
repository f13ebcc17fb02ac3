package com.jaltavel.baselibrary.bean;

public class TLDCAuctionGiftDto {

    private String icon;
    private int price;

    public String getIcon() {
        return icon;
    }

    public int getPrice() {
        return price;
    }
}
