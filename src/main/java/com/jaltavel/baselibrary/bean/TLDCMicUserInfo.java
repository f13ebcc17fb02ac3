package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCMicUserInfo implements Parcelable {

    private long userId;
    private String avatarFrame;
    private boolean isHost;
    private boolean isOwner;
    private boolean isAdmin;
    private String userName;
    private String avatarUrl;
    private int userSex;
    private int userAge;
    private boolean following;

    public long getUserId() {
        return userId;
    }

    /** Whether this user follows the room. */
    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    protected TLDCMicUserInfo(Parcel in) {
        userId = in.readLong();
        following = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeByte((byte) (following ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCMicUserInfo> CREATOR = new Creator<TLDCMicUserInfo>() {
        @Override
        public TLDCMicUserInfo createFromParcel(Parcel in) {
            return new TLDCMicUserInfo(in);
        }

        @Override
        public TLDCMicUserInfo[] newArray(int size) {
            return new TLDCMicUserInfo[size];
        }
    };

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getUserSex() {
        return userSex;
    }

    public int getUserAge() {
        return userAge;
    }
}
