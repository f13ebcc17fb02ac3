package com.jaltavel.baselibrary.bean;

public class TLDCRedPacketInfo {

    private long userId;
    private String uuId;
    private int status;
    private String userName;
    private String userIcon;
    private String redMsg;
    private String msg;

    public long getUserId() {
        return userId;
    }

    public String getUuId() {
        return uuId;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getRedMsg() {
        return redMsg;
    }

    public String getMsg() {
        return msg;
    }
}
