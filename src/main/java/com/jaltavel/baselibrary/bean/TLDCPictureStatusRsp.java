package com.jaltavel.baselibrary.bean;

public class TLDCPictureStatusRsp {

    private long msgId;
    private int status;

    public long getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }
}
