package com.jaltavel.baselibrary.bean;

public class TLDCCommonProp {

    private String body;

    public String getBody() {
        return body;
    }
}
