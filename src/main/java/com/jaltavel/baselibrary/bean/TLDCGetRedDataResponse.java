package com.jaltavel.baselibrary.bean;

public class TLDCGetRedDataResponse {

    private String userGetGold;

    public String getUserGetGold() {
        return userGetGold;
    }
}
