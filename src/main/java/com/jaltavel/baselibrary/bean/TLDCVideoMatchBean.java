package com.jaltavel.baselibrary.bean;

public class TLDCVideoMatchBean {

    private String headImage;
    private long orderId;
    private int age;
    private String nickname;
    private long userId;
    private int price;

    public String getHeadImage() {
        return headImage;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getAge() {
        return age;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUserId() {
        return userId;
    }

    public int getPrice() {
        return price;
    }
}
