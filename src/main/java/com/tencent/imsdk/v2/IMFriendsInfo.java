package com.tencent.imsdk.v2;

/**
 * 好友资料中的自定义字段：真实语音、真实视频、VIP、SVIP
 */
public class IMFriendsInfo {
    private boolean hasTalk;
    private boolean hasVideo;
    private boolean vip;
    private boolean sVip;

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isSVip() {
        return sVip;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }
}
