package com.jaltavel.baselibrary.bean;

public class TLDCGetRedDataResponse {

    private int userGetGold;

    public int getUserGetGold() {
        return userGetGold;
    }
}
