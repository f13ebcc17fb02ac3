package com.jaltavel.baselibrary.bean;

public class TLDCPerfectRespond {

    private String authTag;

    public String getAuthTag() {
        return authTag;
    }
}
