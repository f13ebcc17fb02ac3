package com.jaltavel.baselibrary.bean;

public class TLDCPictureStatusRsp {

    private String msgId;
    private int status;

    public String getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }
}
