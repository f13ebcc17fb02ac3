package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCSimpleUserInfo implements Parcelable {

    private long userId;
    private String userName;

    protected TLDCSimpleUserInfo(Parcel in) {
        userId = in.readLong();
        userName = in.readString();
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCSimpleUserInfo> CREATOR = new Creator<TLDCSimpleUserInfo>() {
        @Override
        public TLDCSimpleUserInfo createFromParcel(Parcel in) {
            return new TLDCSimpleUserInfo(in);
        }

        @Override
        public TLDCSimpleUserInfo[] newArray(int size) {
            return new TLDCSimpleUserInfo[size];
        }
    };
}
