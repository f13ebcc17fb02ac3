package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class TLDCTopContributors implements Parcelable {

    private String avatarUrl;
    private String userName;
    private int contributionValue;
    private int userSex;
    private int userAge;
    private boolean host;
    private boolean owner;
    private boolean admin;
    private List<TLDCIconCfgItem> userTags;
    private long userId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getContributionValue() {
        return contributionValue;
    }

    public int getUserSex() {
        return userSex;
    }

    public int getUserAge() {
        return userAge;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isAdmin() {
        return admin;
    }

    public List<TLDCIconCfgItem> getUserTags() {
        return userTags;
    }

    public long getUserId() {
        return userId;
    }

    protected TLDCTopContributors(Parcel in) {
        avatarUrl = in.readString();
        userName = in.readString();
        contributionValue = in.readInt();
        userSex = in.readInt();
        userAge = in.readInt();
        host = in.readByte() != 0;
        owner = in.readByte() != 0;
        admin = in.readByte() != 0;
        userTags = (List) in.readValue(getClass().getClassLoader());
        userId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarUrl);
        dest.writeString(userName);
        dest.writeInt(contributionValue);
        dest.writeInt(userSex);
        dest.writeInt(userAge);
        dest.writeByte((byte) (host ? 1 : 0));
        dest.writeByte((byte) (owner ? 1 : 0));
        dest.writeByte((byte) (admin ? 1 : 0));
        dest.writeValue(userTags);
        dest.writeLong(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCTopContributors> CREATOR = new Creator<TLDCTopContributors>() {
        @Override
        public TLDCTopContributors createFromParcel(Parcel in) {
            return new TLDCTopContributors(in);
        }

        @Override
        public TLDCTopContributors[] newArray(int size) {
            return new TLDCTopContributors[size];
        }
    };
}
