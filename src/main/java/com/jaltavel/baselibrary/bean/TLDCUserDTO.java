package com.jaltavel.baselibrary.bean;

public class TLDCUserDTO {

    private String headImg;
    private long userId;

    public String getHeadImg() {
        return headImg;
    }

    public long getUserId() {
        return userId;
    }
}
