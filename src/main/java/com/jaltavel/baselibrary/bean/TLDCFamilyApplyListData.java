package com.jaltavel.baselibrary.bean;

/** One request to join the family. status: 0 waiting, 1 accepted, 2 ignored, 3 expired. */
public class TLDCFamilyApplyListData {

    private long applyId;
    private long userId;
    private String nickname;
    private String avatar;
    private String content;
    private int status;
    private boolean select;

    public long getApplyId() {
        return applyId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
