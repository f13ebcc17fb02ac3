package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class TLDCPersonaDynamicRespond implements Parcelable {

    private List<String> d;
    private String c;
    private String e;
    private List<String> g;
    private int b;
    private boolean n;
    private String i;
    private int h;
    private long p;
    private String l;
    private String k;
    private String a;
    private int f;
    private int z;
    private int a1;
    private String userCoverIcon;
    private String u;
    private String r;
    private boolean s;
    private String m;
    private String o;
    private boolean t;
    private boolean x;
    private boolean accost;
    private int a4;
    private String a2;
    private List<TLDCTopicSquareData> a3;
    private String v;
    private int j;
    private List images;
    private String a5;
    private String local1;
    private boolean notEmpty;
    private boolean q;
    private String w;
    private boolean y;
    private int b1;
    private String c1;
    private List<TLDCTopicSquareData> d1;
    private int e1;
    private String f1;
    private int h1;
    private int i1;

    public TLDCPersonaDynamicRespond(String a, int b, String c, List<String> d, String e, int f, List<String> g, int h, String i, int j, String k, String l, String m, boolean n, String o, long p, boolean q, String r, boolean s, boolean t, String u, String v, String w, boolean x, boolean y, int z, int a1, int b1, String c1, List<TLDCTopicSquareData> d1, int e1, String f1, String userCoverIcon, int h1, int i1) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.a1 = a1;
        this.b1 = b1;
        this.c1 = c1;
        this.d1 = d1;
        this.e1 = e1;
        this.f1 = f1;
        this.userCoverIcon = userCoverIcon;
        this.h1 = h1;
        this.i1 = i1;
    }

    public List<String> getD() {
        return d;
    }

    public String getC() {
        return c;
    }

    public String getE() {
        return e;
    }

    public List<String> getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public boolean getN() {
        return n;
    }

    public void setN(boolean n) {
        this.n = n;
    }

    public String getI() {
        return i;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public long getP() {
        return p;
    }

    public String getL() {
        return l;
    }

    public String getK() {
        return k;
    }

    public String getA() {
        return a;
    }

    public int getF() {
        return f;
    }

    public int getZ() {
        return z;
    }

    public int getA1() {
        return a1;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public String getU() {
        return u;
    }

    public String getR() {
        return r;
    }

    public boolean getS() {
        return s;
    }

    public String getM() {
        return m;
    }

    public String getO() {
        return o;
    }

    public boolean getT() {
        return t;
    }

    public boolean getX() {
        return x;
    }

    public boolean getAccost() {
        return accost;
    }

    public void setAccost(boolean accost) {
        this.accost = accost;
    }

    public int getA4() {
        return a4;
    }

    public String getA2() {
        return a2;
    }

    public List<TLDCTopicSquareData> getA3() {
        return a3;
    }

    public String getV() {
        return v;
    }

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    public List getImages() {
        return images;
    }

    public String getA5() {
        return a5;
    }

    public String getLocal1() {
        return local1;
    }

    public boolean isNotEmpty() {
        return notEmpty;
    }

    protected TLDCPersonaDynamicRespond(Parcel in) {
        d = (List<String>) in.readValue(getClass().getClassLoader());
        c = in.readString();
        e = in.readString();
        g = (List<String>) in.readValue(getClass().getClassLoader());
        b = in.readInt();
        n = in.readByte() != 0;
        i = in.readString();
        h = in.readInt();
        p = in.readLong();
        l = in.readString();
        k = in.readString();
        a = in.readString();
        f = in.readInt();
        z = in.readInt();
        a1 = in.readInt();
        userCoverIcon = in.readString();
        u = in.readString();
        r = in.readString();
        s = in.readByte() != 0;
        m = in.readString();
        o = in.readString();
        t = in.readByte() != 0;
        x = in.readByte() != 0;
        accost = in.readByte() != 0;
        a4 = in.readInt();
        a2 = in.readString();
        a3 = (List<TLDCTopicSquareData>) in.readValue(getClass().getClassLoader());
        v = in.readString();
        j = in.readInt();
        images = (List) in.readValue(getClass().getClassLoader());
        a5 = in.readString();
        local1 = in.readString();
        notEmpty = in.readByte() != 0;
        q = in.readByte() != 0;
        w = in.readString();
        y = in.readByte() != 0;
        b1 = in.readInt();
        c1 = in.readString();
        d1 = (List<TLDCTopicSquareData>) in.readValue(getClass().getClassLoader());
        e1 = in.readInt();
        f1 = in.readString();
        h1 = in.readInt();
        i1 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(d);
        dest.writeString(c);
        dest.writeString(e);
        dest.writeValue(g);
        dest.writeInt(b);
        dest.writeByte((byte) (n ? 1 : 0));
        dest.writeString(i);
        dest.writeInt(h);
        dest.writeLong(p);
        dest.writeString(l);
        dest.writeString(k);
        dest.writeString(a);
        dest.writeInt(f);
        dest.writeInt(z);
        dest.writeInt(a1);
        dest.writeString(userCoverIcon);
        dest.writeString(u);
        dest.writeString(r);
        dest.writeByte((byte) (s ? 1 : 0));
        dest.writeString(m);
        dest.writeString(o);
        dest.writeByte((byte) (t ? 1 : 0));
        dest.writeByte((byte) (x ? 1 : 0));
        dest.writeByte((byte) (accost ? 1 : 0));
        dest.writeInt(a4);
        dest.writeString(a2);
        dest.writeValue(a3);
        dest.writeString(v);
        dest.writeInt(j);
        dest.writeValue(images);
        dest.writeString(a5);
        dest.writeString(local1);
        dest.writeByte((byte) (notEmpty ? 1 : 0));
        dest.writeByte((byte) (q ? 1 : 0));
        dest.writeString(w);
        dest.writeByte((byte) (y ? 1 : 0));
        dest.writeInt(b1);
        dest.writeString(c1);
        dest.writeValue(d1);
        dest.writeInt(e1);
        dest.writeString(f1);
        dest.writeInt(h1);
        dest.writeInt(i1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCPersonaDynamicRespond> CREATOR = new Creator<TLDCPersonaDynamicRespond>() {
        @Override
        public TLDCPersonaDynamicRespond createFromParcel(Parcel in) {
            return new TLDCPersonaDynamicRespond(in);
        }

        @Override
        public TLDCPersonaDynamicRespond[] newArray(int size) {
            return new TLDCPersonaDynamicRespond[size];
        }
    };
}
