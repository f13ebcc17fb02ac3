package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCImPageInfo;

public class TLCFMsgLocalBean {

    private String extra;
    private String mark;
    private int msgType;
    private long timeStamp;
    private TLDCImPageInfo imUserInfo;
    private long intimacy;

    public TLCFMsgLocalBean() {
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setImUserInfo(TLDCImPageInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }

    public TLDCImPageInfo getImUserInfo() {
        return imUserInfo;
    }

    /** The intimacy the message brought (the chat shows it on the row). */
    public long getIntimacy() {
        return intimacy;
    }
}
