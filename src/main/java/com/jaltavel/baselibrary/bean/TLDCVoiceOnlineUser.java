package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TLDCVoiceOnlineUser implements Parcelable {

    private List<TLDCMicUserInfo> userList;
    private int totalCount;
    private List<TLDCTopContributors> topContributors;

    protected TLDCVoiceOnlineUser(Parcel in) {
        userList = in.createTypedArrayList(TLDCMicUserInfo.CREATOR);
        totalCount = in.readInt();
        topContributors = in.createTypedArrayList(TLDCTopContributors.CREATOR);
    }

    /** The users in the room now. */
    public List<TLDCMicUserInfo> getUserList() {
        return userList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** The room's biggest gift givers, first the biggest. */
    public List<TLDCTopContributors> getTopContributors() {
        return topContributors;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userList);
        dest.writeInt(totalCount);
        dest.writeTypedList(topContributors);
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
