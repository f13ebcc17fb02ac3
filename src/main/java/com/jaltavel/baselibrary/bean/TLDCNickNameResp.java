package com.jaltavel.baselibrary.bean;

public class TLDCNickNameResp {

    private String a;

    public String getA() {
        return a;
    }
}
