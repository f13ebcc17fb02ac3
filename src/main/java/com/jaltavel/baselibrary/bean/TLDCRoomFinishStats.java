package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCRoomFinishStats implements Parcelable {
    private long durationSeconds;
    private String totalUserCount;
    private String messageCount;
    private String giftAmount;



    protected TLDCRoomFinishStats(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCRoomFinishStats> CREATOR = new Creator<TLDCRoomFinishStats>() {
        @Override
        public TLDCRoomFinishStats createFromParcel(Parcel in) {
            return new TLDCRoomFinishStats(in);
        }

        @Override
        public TLDCRoomFinishStats[] newArray(int size) {
            return new TLDCRoomFinishStats[size];
        }
    };

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public String getTotalUserCount() {
        return totalUserCount;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public String getGiftAmount() {
        return giftAmount;
    }
}
