package com.jaltavel.baselibrary.bean;

public class TLDCIntimacyWarmUpMessage {

    private String body;

    public String getBody() {
        return body;
    }
}
