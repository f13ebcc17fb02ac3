package com.jaltavel.baselibrary.event;

public class TLCFChatPageEventRes {

    private int flag;
    private int code;
    private String msg;
    private Object data;

    public TLCFChatPageEventRes() {
    }

    public int getFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
