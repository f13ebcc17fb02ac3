package com.jaltavel.baselibrary.bean;

public class TLDCPerfectRespond {

    private int authTag;

    public int getAuthTag() {
        return authTag;
    }
}
