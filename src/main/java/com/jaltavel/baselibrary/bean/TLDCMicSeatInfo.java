package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCMicSeatInfo implements Parcelable {

    private RoomAuctionInfo auctionInfo;
    private TLDCMicUserInfo userInfo;
    private String seatStatus;
    private boolean muted;
    private long userId;
    private int seatIndex;
    private int volume;
    private boolean empty;
    private int sex;
    private int age;

    public RoomAuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public TLDCMicUserInfo getUserInfo() {
        return userInfo;
    }

    public String getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(String seatStatus) {
        this.seatStatus = seatStatus;
    }

    public void setUserInfo(TLDCMicUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAuctionInfo(RoomAuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    public boolean isMuted() {
        return muted;
    }

    /** The mic a manager closed: the flag of the seat's user, which the mute's answer and the room's command set. */
    public boolean isMicMuted() {
        return userInfo != null && userInfo.isMicMuted();
    }

    public long getUserId() {
        return userId;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getSex() {
        return sex;
    }

    protected TLDCMicSeatInfo(Parcel in) {
        auctionInfo = (RoomAuctionInfo) in.readValue(getClass().getClassLoader());
        userInfo = (TLDCMicUserInfo) in.readValue(getClass().getClassLoader());
        seatStatus = in.readString();
        muted = in.readByte() != 0;
        userId = in.readLong();
        seatIndex = in.readInt();
        volume = in.readInt();
        empty = in.readByte() != 0;
        sex = in.readInt();
        age = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(auctionInfo);
        dest.writeValue(userInfo);
        dest.writeString(seatStatus);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeLong(userId);
        dest.writeInt(seatIndex);
        dest.writeInt(volume);
        dest.writeByte((byte) (empty ? 1 : 0));
        dest.writeInt(sex);
        dest.writeInt(age);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCMicSeatInfo> CREATOR = new Creator<TLDCMicSeatInfo>() {
        @Override
        public TLDCMicSeatInfo createFromParcel(Parcel in) {
            return new TLDCMicSeatInfo(in);
        }

        @Override
        public TLDCMicSeatInfo[] newArray(int size) {
            return new TLDCMicSeatInfo[size];
        }
    };

    /**
     * The seat's index, second of the fields copy takes.
     */
    public int component2() {
        return seatIndex;
    }

    /**
     * A copy of this seat with the user, index, mute, status and user info replaced; the auction
     * info and the rest are kept.
     */
    public TLDCMicSeatInfo copy(long userId, int seatIndex, boolean muted, String seatStatus, TLDCMicUserInfo userInfo) {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            TLDCMicSeatInfo copy = new TLDCMicSeatInfo(parcel);
            copy.userId = userId;
            copy.seatIndex = seatIndex;
            copy.muted = muted;
            copy.seatStatus = seatStatus;
            copy.userInfo = userInfo;
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    public int getAge() {
        return age;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
