package com.jaltavel.baselibrary.bean;

public class TLDCGetRedResponse {

    private String uuId;
    private String content;

    public String getUuId() {
        return uuId;
    }

    public String getContent() {
        return content;
    }
}
