package com.jaltavel.baselibrary.bean;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class TLDCMicSeatInfo implements Parcelable {

    private AuctionInfo auctionInfo;
    private UserInfo userInfo;
    private String seatStatus;
    private boolean muted;
    private boolean micMuted;
    private long userId;
    private int seatIndex;
    private int volume;
    private boolean empty;
    private int sex;
    private int age;

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getSeatStatus() {
        return seatStatus;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isMicMuted() {
        return micMuted;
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
        auctionInfo = (AuctionInfo) in.readValue(getClass().getClassLoader());
        userInfo = (UserInfo) in.readValue(getClass().getClassLoader());
        seatStatus = in.readString();
        muted = in.readByte() != 0;
        micMuted = in.readByte() != 0;
        userId = in.readLong();
        seatIndex = in.readInt();
        volume = in.readInt();
        empty = in.readByte() != 0;
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(auctionInfo);
        dest.writeValue(userInfo);
        dest.writeString(seatStatus);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeByte((byte) (micMuted ? 1 : 0));
        dest.writeLong(userId);
        dest.writeInt(seatIndex);
        dest.writeInt(volume);
        dest.writeByte((byte) (empty ? 1 : 0));
        dest.writeInt(sex);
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
    public TLDCMicSeatInfo copy(long userId, int seatIndex, boolean muted, String seatStatus, UserInfo userInfo) {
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

    public static class AuctionInfo implements Serializable {

        private long heartValue;
        private int startingBidCount;
        private String relationTypeName;
        private int validDays;
        private String relationTypeIcon;
        private String relationTypeBadgeIcon;
        private String giftIcon;
        private long roundId;
        private int giftPrice;
        private String giftName;
        private List<TLDCAuctionBidRsp> topBids;

        public long getHeartValue() {
            return heartValue;
        }

        public int getStartingBidCount() {
            return startingBidCount;
        }

        public String getRelationTypeName() {
            return relationTypeName;
        }

        public int getValidDays() {
            return validDays;
        }

        public String getRelationTypeIcon() {
            return relationTypeIcon;
        }

        public String getRelationTypeBadgeIcon() {
            return relationTypeBadgeIcon;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public long getRoundId() {
            return roundId;
        }

        public int getGiftPrice() {
            return giftPrice;
        }

        public String getGiftName() {
            return giftName;
        }

        public List<TLDCAuctionBidRsp> getTopBids() {
            return topBids;
        }

        public void setHeartValue(long heartValue) {
            this.heartValue = heartValue;
        }
    }

    public static class UserInfo implements Serializable {

        private long userId;
        private boolean micMuted;
        private int heartValue;
        private String userName;
        private String avatarFrame;
        private String avatarUrl;
        private boolean isOwner;
        private boolean isAdmin;
        private int userSex;
        private int userAge;
        private List<TLDCIconCfgItem> userTags;

        public long getUserId() {
            return userId;
        }

        public boolean isMicMuted() {
            return micMuted;
        }

        public void setMicMuted(boolean micMuted) {
            this.micMuted = micMuted;
        }

        public int getHeartValue() {
            return heartValue;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatarFrame() {
            return avatarFrame;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public boolean isOwner() {
            return isOwner;
        }

        public boolean isAdmin() {
            return isAdmin;
        }

        public int getUserSex() {
            return userSex;
        }

        public int getUserAge() {
            return userAge;
        }

        public boolean getMicMuted() {
            return micMuted;
        }

        public List<TLDCIconCfgItem> getUserTags() {
            return userTags;
        }
    }
}
