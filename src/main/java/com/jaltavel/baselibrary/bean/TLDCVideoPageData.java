package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCVideoPageData implements Parcelable {

    private long userId;
    private String avatar;
    private String nickname;
    private String videoPath;
    private String coverPath;
    private int price;
    private boolean free;
    private boolean like;
    private boolean online;
    private TLDCVideoImageLikeInfo videoData;

    public TLDCVideoPageData(long userId, String avatar, String nickname, String videoPath, String coverPath, int price, boolean free, boolean like, boolean online, TLDCVideoImageLikeInfo videoData) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.price = price;
        this.free = free;
        this.like = like;
        this.online = online;
        this.videoData = videoData;
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getPrice() {
        return price;
    }

    public boolean isFree() {
        return free;
    }

    /** Whether the current user follows this user. */
    public boolean isLike() {
        return like;
    }

    public boolean isOnline() {
        return online;
    }

    public TLDCVideoImageLikeInfo getVideoData() {
        return videoData;
    }

    /** After a follow or unfollow succeeded: flips the follow state. */
    public void updateStatus() {
        like = !like;
    }

    /** After the video was liked: one more like on it, and no further like allowed. */
    public void updateFavor() {
        if (videoData != null) {
            videoData.addLike();
        }
    }

    protected TLDCVideoPageData(Parcel in) {
        userId = in.readLong();
        avatar = in.readString();
        nickname = in.readString();
        videoPath = in.readString();
        coverPath = in.readString();
        price = in.readInt();
        free = in.readByte() != 0;
        like = in.readByte() != 0;
        online = in.readByte() != 0;
        videoData = (TLDCVideoImageLikeInfo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(videoPath);
        dest.writeString(coverPath);
        dest.writeInt(price);
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeByte((byte) (like ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeSerializable(videoData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCVideoPageData> CREATOR = new Creator<TLDCVideoPageData>() {
        @Override
        public TLDCVideoPageData createFromParcel(Parcel in) {
            return new TLDCVideoPageData(in);
        }

        @Override
        public TLDCVideoPageData[] newArray(int size) {
            return new TLDCVideoPageData[size];
        }
    };
}
