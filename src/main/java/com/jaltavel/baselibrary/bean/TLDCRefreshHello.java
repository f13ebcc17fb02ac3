package com.jaltavel.baselibrary.bean;

public class TLDCRefreshHello {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
