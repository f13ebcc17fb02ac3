package com.jaltavel.baselibrary.bean;

import java.util.List;

import java.util.Map;

public class TLDCSystemSecretaryRes {

    private String imgUrl;
    private String imgJumpUrl;
    private long msgId;
    private long timeStamp;
    private String msgTitle;
    private Map<String, String> highlightTextMap;
    private String msgContent;
    private List<String> highlightText;
    private boolean read;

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

    public Map<String, String> getHighlightTextMap() {
        return highlightTextMap;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public List<String> getHighlightText() {
        return highlightText;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
