package com.jaltavel.baselibrary.bean;

import java.util.List;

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
    private List<TLDCIconCfgItem> userTags;
    private String contributionValue;
    private boolean micMuted;
    private int heartValue;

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
        avatarFrame = in.readString();
        isHost = in.readByte() != 0;
        isOwner = in.readByte() != 0;
        isAdmin = in.readByte() != 0;
        userName = in.readString();
        avatarUrl = in.readString();
        userSex = in.readInt();
        userAge = in.readInt();
        following = in.readByte() != 0;
        userTags = in.createTypedArrayList(TLDCIconCfgItem.CREATOR);
        contributionValue = in.readString();
        micMuted = in.readByte() != 0;
        heartValue = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(avatarFrame);
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeString(userName);
        dest.writeString(avatarUrl);
        dest.writeInt(userSex);
        dest.writeInt(userAge);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeTypedList(userTags);
        dest.writeString(contributionValue);
        dest.writeByte((byte) (micMuted ? 1 : 0));
        dest.writeInt(heartValue);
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

    public List<TLDCIconCfgItem> getUserTags() {
        return userTags;
    }

    public String getContributionValue_2() {
        return contributionValue;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public boolean getMicMuted() {
        return micMuted;
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    public int getHeartValue() {
        return heartValue;
    }
}
