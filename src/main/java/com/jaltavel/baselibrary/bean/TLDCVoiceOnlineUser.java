package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCVoiceOnlineUser implements Parcelable {


    protected TLDCVoiceOnlineUser(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCVoiceOnlineUser> CREATOR = new Creator<TLDCVoiceOnlineUser>() {
        @Override
        public TLDCVoiceOnlineUser createFromParcel(Parcel in) {
            return new TLDCVoiceOnlineUser(in);
        }

        @Override
        public TLDCVoiceOnlineUser[] newArray(int size) {
            return new TLDCVoiceOnlineUser[size];
        }
    };
}
