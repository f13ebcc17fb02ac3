package com.jaltavel.baselibrary.bean;

public class TLDCFloatingScreen {

    private String body;

    public String getBody() {
        return body;
    }
}
