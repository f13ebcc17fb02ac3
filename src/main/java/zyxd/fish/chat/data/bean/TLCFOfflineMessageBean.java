package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean;

import java.util.List;

public class TLCFOfflineMessageBean {

    private String faceUrl;
    private String content;
    private String sender;
    private String nickname;
    private long sendTime;
    private List<TLDCTipsHrefListBean> contentHrefList;
    private boolean isCall;

    public TLCFOfflineMessageBean() {
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public List<TLDCTipsHrefListBean> getContentHrefList() {
        return contentHrefList;
    }

    public boolean isCall() {
        return isCall;
    }
}
