package com.jaltavel.baselibrary.bean;

/** A user on the family's blacklist. */
public class TLDCBlacklistRep {

    private long userId;
    private String nickname;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
