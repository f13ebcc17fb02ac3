package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCRedPacketConfig implements Parcelable {

    private int redPacketLowestPrice;
    private int redMainNum;
    private int redMaxNum;

    public int getRedPacketLowestPrice() {
        return redPacketLowestPrice;
    }

    public int getRedMainNum() {
        return redMainNum;
    }

    public int getRedMaxNum() {
        return redMaxNum;
    }

    protected TLDCRedPacketConfig(Parcel in) {
        redPacketLowestPrice = in.readInt();
        redMainNum = in.readInt();
        redMaxNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(redPacketLowestPrice);
        dest.writeInt(redMainNum);
        dest.writeInt(redMaxNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCRedPacketConfig> CREATOR = new Creator<TLDCRedPacketConfig>() {
        @Override
        public TLDCRedPacketConfig createFromParcel(Parcel in) {
            return new TLDCRedPacketConfig(in);
        }

        @Override
        public TLDCRedPacketConfig[] newArray(int size) {
            return new TLDCRedPacketConfig[size];
        }
    };
}
