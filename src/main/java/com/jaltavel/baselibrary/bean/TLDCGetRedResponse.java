package com.jaltavel.baselibrary.bean;

public class TLDCGetRedResponse {

    private long uuId;
    private String content;

    public long getUuId() {
        return uuId;
    }

    public String getContent() {
        return content;
    }
}
