package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class TLDCVideoPageData implements Parcelable {

    private String videoPath;
    private long userId;
    private VideoData videoData;
    private boolean like;
    private boolean online;
    private String coverPath;
    private String avatar;
    private String nickname;
    private int price;
    private boolean free;
    private long a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private boolean g;

    public TLDCVideoPageData(long a, String b, String c, String d, String e, String f, boolean g, VideoData videoData) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.videoData = videoData;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getUserId() {
        return userId;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isOnline() {
        return online;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPrice() {
        return price;
    }

    public boolean isFree() {
        return free;
    }

    protected TLDCVideoPageData(Parcel in) {
        videoPath = in.readString();
        userId = in.readLong();
        videoData = (VideoData) in.readValue(getClass().getClassLoader());
        like = in.readByte() != 0;
        online = in.readByte() != 0;
        coverPath = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        price = in.readInt();
        free = in.readByte() != 0;
        a = in.readLong();
        b = in.readString();
        c = in.readString();
        d = in.readString();
        e = in.readString();
        f = in.readString();
        g = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
        dest.writeLong(userId);
        dest.writeValue(videoData);
        dest.writeByte((byte) (like ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(coverPath);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeInt(price);
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeLong(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(e);
        dest.writeString(f);
        dest.writeByte((byte) (g ? 1 : 0));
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

    public static class VideoData implements Serializable {

        private String id;

        public String getId() {
            return id;
        }
    }
}
