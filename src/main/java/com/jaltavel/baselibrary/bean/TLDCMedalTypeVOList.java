package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class TLDCMedalTypeVOList implements Parcelable {

    private String medalTypeName;
    private List<TLDCMedalLevelList> medalLevelList;
    private String medalTypeIcon;
    private int status;
    private int medalType;
    private String speed;

    public String getMedalTypeName() {
        return medalTypeName;
    }

    public List<TLDCMedalLevelList> getMedalLevelList() {
        return medalLevelList;
    }

    public String getMedalTypeIcon() {
        return medalTypeIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected TLDCMedalTypeVOList(Parcel in) {
        medalTypeName = in.readString();
        medalLevelList = (List<TLDCMedalLevelList>) in.readValue(getClass().getClassLoader());
        medalTypeIcon = in.readString();
        status = in.readInt();
        medalType = in.readInt();
        speed = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(medalTypeName);
        dest.writeValue(medalLevelList);
        dest.writeString(medalTypeIcon);
        dest.writeInt(status);
        dest.writeInt(medalType);
        dest.writeString(speed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCMedalTypeVOList> CREATOR = new Creator<TLDCMedalTypeVOList>() {
        @Override
        public TLDCMedalTypeVOList createFromParcel(Parcel in) {
            return new TLDCMedalTypeVOList(in);
        }

        @Override
        public TLDCMedalTypeVOList[] newArray(int size) {
            return new TLDCMedalTypeVOList[size];
        }
    };

    public int getMedalType() {
        return medalType;
    }

    public String getSpeed() {
        return speed;
    }
}
