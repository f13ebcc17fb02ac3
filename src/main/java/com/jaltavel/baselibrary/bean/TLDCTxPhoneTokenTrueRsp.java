package com.jaltavel.baselibrary.bean;

public class TLDCTxPhoneTokenTrueRsp {

    private String token;

    public String getToken() {
        return token;
    }
}
