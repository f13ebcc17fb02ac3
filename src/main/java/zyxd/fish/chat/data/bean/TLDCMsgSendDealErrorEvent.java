package zyxd.fish.chat.data.bean;

public class TLDCMsgSendDealErrorEvent {

    private long code;
    private String msg;

    public TLDCMsgSendDealErrorEvent(long code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
