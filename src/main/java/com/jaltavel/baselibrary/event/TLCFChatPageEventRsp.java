package com.jaltavel.baselibrary.event;

public class TLCFChatPageEventRsp {

    private int flag;
    private String data;
    private String msg;
    private String code;

    public TLCFChatPageEventRsp() {
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
