package com.jaltavel.baselibrary.bean;

public class TLDCLevCharmLevUpgrade {

    private String body;

    public String getBody() {
        return body;
    }
}
