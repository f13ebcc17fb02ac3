package com.jaltavel.baselibrary.bean;

public class TLDCCallInterruptBody {

    private long userId;
    private long tagUserId;
    private int countdown;
    private int num;
    private int type;

    public long getUserId() {
        return userId;
    }

    public long getTagUserId() {
        return tagUserId;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }
}
