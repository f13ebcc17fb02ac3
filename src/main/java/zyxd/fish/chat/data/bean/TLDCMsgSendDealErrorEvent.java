package zyxd.fish.chat.data.bean;

public class TLDCMsgSendDealErrorEvent {

    private int code;
    private String msg;

    public TLDCMsgSendDealErrorEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
