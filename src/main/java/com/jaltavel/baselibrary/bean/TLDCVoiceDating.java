package com.jaltavel.baselibrary.bean;

/** One voice card: the voice and who recorded it. status 0 = in review, 1 = passed. */
public class TLDCVoiceDating {

    private long id;
    private long userId;
    private String nickName;
    private String avatar;
    private int sex;
    private int age;
    private String voiceUrl;
    private int duration;
    private String content;
    private int likeNum;
    private boolean liked;
    private boolean voiceSign;
    private int status;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isVoiceSign() {
        return voiceSign;
    }

    public void setVoiceSign(boolean voiceSign) {
        this.voiceSign = voiceSign;
    }

    public int getStatus() {
        return status;
    }
}
