package com.jaltavel.baselibrary.bean;

public class TLDCSystemSecretaryRes {

    private String imgUrl;
    private String imgJumpUrl;
    private long msgId;
    private long timeStamp;
    private String msgTitle;
    private Object highlightTextMap;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgJumpUrl() {
        return imgJumpUrl;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public Object getHighlightTextMap() {
        return highlightTextMap;
    }
}
