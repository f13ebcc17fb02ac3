package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TLDCIntimacyLevelInfo implements Parcelable {

    private String userCoverIcon;
    private String o;
    private String p;
    private int e;
    private String c;
    private String b;
    private String a;
    private String k;
    private String l;
    private String i;
    private String j;
    private String h;
    private String m;
    private String n;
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

    public String getB() {
        return b;
    }

    public String getA() {
        return a;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public String getI() {
        return i;
    }

    public String getJ() {
        return j;
    }

    public String getH() {
        return h;
    }

    public String getM() {
        return m;
    }

    public String getN() {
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
        b = in.readString();
        a = in.readString();
        k = in.readString();
        l = in.readString();
        i = in.readString();
        j = in.readString();
        h = in.readString();
        m = in.readString();
        n = in.readString();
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
        dest.writeString(b);
        dest.writeString(a);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeString(i);
        dest.writeString(j);
        dest.writeString(h);
        dest.writeString(m);
        dest.writeString(n);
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
