package com.jaltavel.baselibrary.event;

public class TLCFChatPageEventRsp {

    private int flag;
    private Object data;
    private String msg;
    private int code;

    public TLCFChatPageEventRsp() {
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
