package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCMicUserInfo implements Parcelable {

    private long userId;

    public long getUserId() {
        return userId;
    }

    protected TLDCMicUserInfo(Parcel in) {
        userId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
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
}
