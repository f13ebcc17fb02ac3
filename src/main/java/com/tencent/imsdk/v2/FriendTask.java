package com.tencent.imsdk.v2;

/**
 * 会话对方的资料标签：VIP、SVIP、真实语音、真实视频、是否回复过
 */
public class FriendTask {
    private final String userId;
    private boolean vip;
    private boolean sVip;
    private boolean hasChat;
    private boolean hasVideo;
    private boolean hasReply;

    public FriendTask(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVip() {
        return vip;
    }

    void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isSVip() {
        return sVip;
    }

    void setSVip(boolean sVip) {
        this.sVip = sVip;
    }

    public boolean isHasChat() {
        return hasChat;
    }

    void setHasChat(boolean hasChat) {
        this.hasChat = hasChat;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }
}
