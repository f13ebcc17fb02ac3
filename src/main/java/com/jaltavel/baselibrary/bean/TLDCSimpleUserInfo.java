package com.jaltavel.baselibrary.bean;

public class TLDCSimpleUserInfo {

    private long userId;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
