package com.jaltavel.baselibrary.bean;

public class TLDCMatchMsg {

    private String price;
    private String headImage;
    private String nickname;
    private long userId;
    private String orderId;

    public String getPrice() {
        return price;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUserId() {
        return userId;
    }

    public String getOrderId() {
        return orderId;
    }
}
