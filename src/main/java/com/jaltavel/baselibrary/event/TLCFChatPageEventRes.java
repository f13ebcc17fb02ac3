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

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
