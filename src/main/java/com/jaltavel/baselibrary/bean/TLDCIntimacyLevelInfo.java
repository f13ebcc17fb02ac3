package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCIntimacyLevelInfo implements Parcelable {

    private String userCoverIcon;
    private String o;
    private String p;
    private int e;
    private String c;
    private long b;
    private long a;
    private boolean k;
    private boolean l;
    private boolean i;
    private boolean j;
    private boolean h;
    private boolean m;
    private boolean n;
    private String f;
    private boolean g;

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public String getO() {
        return o;
    }

    public String getP() {
        return p;
    }

    public int getE() {
        return e;
    }

    public String getC() {
        return c;
    }

    public long getB() {
        return b;
    }

    public long getA() {
        return a;
    }

    public boolean getK() {
        return k;
    }

    public boolean getL() {
        return l;
    }

    public boolean getI() {
        return i;
    }

    public boolean getJ() {
        return j;
    }

    public boolean getH() {
        return h;
    }

    public boolean getM() {
        return m;
    }

    public boolean getN() {
        return n;
    }

    public String getF() {
        return f;
    }

    public boolean getG() {
        return g;
    }

    protected TLDCIntimacyLevelInfo(Parcel in) {
        userCoverIcon = in.readString();
        o = in.readString();
        p = in.readString();
        e = in.readInt();
        c = in.readString();
        b = in.readLong();
        a = in.readLong();
        k = in.readByte() != 0;
        l = in.readByte() != 0;
        i = in.readByte() != 0;
        j = in.readByte() != 0;
        h = in.readByte() != 0;
        m = in.readByte() != 0;
        n = in.readByte() != 0;
        f = in.readString();
        g = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userCoverIcon);
        dest.writeString(o);
        dest.writeString(p);
        dest.writeInt(e);
        dest.writeString(c);
        dest.writeLong(b);
        dest.writeLong(a);
        dest.writeByte((byte) (k ? 1 : 0));
        dest.writeByte((byte) (l ? 1 : 0));
        dest.writeByte((byte) (i ? 1 : 0));
        dest.writeByte((byte) (j ? 1 : 0));
        dest.writeByte((byte) (h ? 1 : 0));
        dest.writeByte((byte) (m ? 1 : 0));
        dest.writeByte((byte) (n ? 1 : 0));
        dest.writeString(f);
        dest.writeByte((byte) (g ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCIntimacyLevelInfo> CREATOR = new Creator<TLDCIntimacyLevelInfo>() {
        @Override
        public TLDCIntimacyLevelInfo createFromParcel(Parcel in) {
            return new TLDCIntimacyLevelInfo(in);
        }

        @Override
        public TLDCIntimacyLevelInfo[] newArray(int size) {
            return new TLDCIntimacyLevelInfo[size];
        }
    };
}
