package com.jaltavel.baselibrary.bean;

public class TLDCGlobalPopupWindowMessage {

    private String body;

    public String getBody() {
        return body;
    }
}
