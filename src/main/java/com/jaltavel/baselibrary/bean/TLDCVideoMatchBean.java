package com.jaltavel.baselibrary.bean;

public class TLDCVideoMatchBean {

    private String headImage;
    private String orderId;
    private String age;
    private String nickname;
    private long userId;
    private long price;

    public String getHeadImage() {
        return headImage;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAge() {
        return age;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUserId() {
        return userId;
    }

    public long getPrice() {
        return price;
    }
}
