package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCFamilyGroupEntrance implements Parcelable {

    private long familyId;
    private String txGroupId;
    private boolean isCanBlack;
    private boolean haveFamilyGroup;

    public TLDCFamilyGroupEntrance() {
    }

    protected TLDCFamilyGroupEntrance(Parcel in) {
        familyId = in.readLong();
        txGroupId = in.readString();
        isCanBlack = in.readInt() == 1;
        haveFamilyGroup = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(familyId);
        dest.writeString(txGroupId);
        dest.writeInt(isCanBlack ? 1 : 0);
        dest.writeInt(haveFamilyGroup ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCFamilyGroupEntrance> CREATOR = new Creator<TLDCFamilyGroupEntrance>() {
        @Override
        public TLDCFamilyGroupEntrance createFromParcel(Parcel in) {
            return new TLDCFamilyGroupEntrance(in);
        }

        @Override
        public TLDCFamilyGroupEntrance[] newArray(int size) {
            return new TLDCFamilyGroupEntrance[size];
        }
    };

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getTxGroupId() {
        return txGroupId;
    }

    public boolean isCanBlack() {
        return isCanBlack;
    }

    public boolean getHaveFamilyGroup() {
        return haveFamilyGroup;
    }
}
