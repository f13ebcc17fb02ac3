package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A dynamic (post) in a list or on its detail page: a id, b media type (2 images, 3 video),
 * c text, d images, e date, f review status (0 pending), g videos, h likes, i reads, j comments,
 * k avatar, l nickname, m online text, n liked by me, o time text, p author id, r/u svip/vip,
 * s official, t on top, v location, w age, x real person, z/a1 media width/height,
 * a2/a3 topics, a4 comment permission, a5 comment type, local1 the author's gender.
 */
public class TLDCPersonaDynamicRespond implements MultiItemEntity, Parcelable {

    private String a;
    private int b;
    private String c;
    private List<String> d;
    private String videoCover;
    private int f;
    private List<String> g;
    private String audio;
    private String audioTime;
    private String h;
    private String k;
    private String l;
    private String m;
    private boolean r;
    private String level;
    private long p;
    private boolean t;
    private boolean videoStatus;
    private boolean audioStatus;
    private boolean x;
    private boolean n;
    private boolean q;
    private String forbidCommentContent;
    private int gender;
    private boolean live;
    private String o;
    private int j;
    private int collectCount;
    private String v;
    private List<TLDCTopicSquareData> a3;
    private int a4;
    private String a5;
    private String userCoverIcon;
    private int local1;
    private int sex;
    private String e;
    private String i;
    private boolean s;
    private boolean u;
    private String w;
    private int z;
    private int a1;
    private String a2;
    private boolean accost;

    public TLDCPersonaDynamicRespond(String a, int b, String c, List<String> d, String videoCover, int f, List<String> g, String audio, String audioTime, int likeCount, String k, String l, String m, boolean r, String level, long p, boolean t, boolean videoStatus, boolean audioStatus, boolean x, boolean n, boolean q, String forbidCommentContent, int gender, boolean live, String o, int j, int collectCount, String v, List<TLDCTopicSquareData> a3, int a4, String a5, String userCoverIcon, int local1, int sex) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.videoCover = videoCover;
        this.f = f;
        this.g = g;
        this.audio = audio;
        this.audioTime = audioTime;
        this.h = String.valueOf(likeCount);
        this.k = k;
        this.l = l;
        this.m = m;
        this.r = r;
        this.level = level;
        this.p = p;
        this.t = t;
        this.videoStatus = videoStatus;
        this.audioStatus = audioStatus;
        this.x = x;
        this.n = n;
        this.q = q;
        this.forbidCommentContent = forbidCommentContent;
        this.gender = gender;
        this.live = live;
        this.o = o;
        this.j = j;
        this.collectCount = collectCount;
        this.v = v;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.userCoverIcon = userCoverIcon;
        this.local1 = local1;
        this.sex = sex;
    }

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public List<String> getD() {
        return d;
    }

    public int getF() {
        return f;
    }

    public List<String> getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public boolean getR() {
        return r;
    }

    public long getP() {
        return p;
    }

    public boolean getT() {
        return t;
    }

    public boolean getX() {
        return x;
    }

    public boolean getN() {
        return n;
    }

    public void setN(boolean n) {
        this.n = n;
    }

    public boolean getQ() {
        return q;
    }

    public String getO() {
        return o;
    }

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    public String getV() {
        return v;
    }

    public List<TLDCTopicSquareData> getA3() {
        return a3;
    }

    public int getA4() {
        return a4;
    }

    public String getA5() {
        return a5;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public int getLocal1() {
        return local1;
    }

    public String getE() {
        return e;
    }

    public String getI() {
        return i;
    }

    public boolean getS() {
        return s;
    }

    public boolean getU() {
        return u;
    }

    public String getW() {
        return w;
    }

    public int getZ() {
        return z;
    }

    public int getA1() {
        return a1;
    }

    public String getA2() {
        return a2;
    }

    public boolean getAccost() {
        return accost;
    }

    public void setAccost(boolean accost) {
        this.accost = accost;
    }

    /** The list's image entries; a video dynamic carries its video as the first. */
    public List<String> getImages() {
        return d;
    }

    /** Whether there is an image or a video to show. */
    public boolean hasMedia() {
        return (d != null && !d.isEmpty()) || (g != null && !g.isEmpty());
    }

    /** A dynamic is item type 2 of DynamicAdapter. */
    @Override
    public int getItemType() {
        return 2;
    }

    protected TLDCPersonaDynamicRespond(Parcel in) {
        a = in.readString();
        b = in.readInt();
        c = in.readString();
        d = in.createStringArrayList();
        videoCover = in.readString();
        f = in.readInt();
        g = in.createStringArrayList();
        audio = in.readString();
        audioTime = in.readString();
        h = in.readString();
        k = in.readString();
        l = in.readString();
        m = in.readString();
        r = in.readByte() != 0;
        level = in.readString();
        p = in.readLong();
        t = in.readByte() != 0;
        videoStatus = in.readByte() != 0;
        audioStatus = in.readByte() != 0;
        x = in.readByte() != 0;
        n = in.readByte() != 0;
        q = in.readByte() != 0;
        forbidCommentContent = in.readString();
        gender = in.readInt();
        live = in.readByte() != 0;
        o = in.readString();
        j = in.readInt();
        collectCount = in.readInt();
        v = in.readString();
        a3 = (List<TLDCTopicSquareData>) in.readSerializable();
        a4 = in.readInt();
        a5 = in.readString();
        userCoverIcon = in.readString();
        local1 = in.readInt();
        sex = in.readInt();
        e = in.readString();
        i = in.readString();
        s = in.readByte() != 0;
        u = in.readByte() != 0;
        w = in.readString();
        z = in.readInt();
        a1 = in.readInt();
        a2 = in.readString();
        accost = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeInt(b);
        dest.writeString(c);
        dest.writeStringList(d);
        dest.writeString(videoCover);
        dest.writeInt(f);
        dest.writeStringList(g);
        dest.writeString(audio);
        dest.writeString(audioTime);
        dest.writeString(h);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeString(m);
        dest.writeByte((byte) (r ? 1 : 0));
        dest.writeString(level);
        dest.writeLong(p);
        dest.writeByte((byte) (t ? 1 : 0));
        dest.writeByte((byte) (videoStatus ? 1 : 0));
        dest.writeByte((byte) (audioStatus ? 1 : 0));
        dest.writeByte((byte) (x ? 1 : 0));
        dest.writeByte((byte) (n ? 1 : 0));
        dest.writeByte((byte) (q ? 1 : 0));
        dest.writeString(forbidCommentContent);
        dest.writeInt(gender);
        dest.writeByte((byte) (live ? 1 : 0));
        dest.writeString(o);
        dest.writeInt(j);
        dest.writeInt(collectCount);
        dest.writeString(v);
        dest.writeSerializable(a3 == null ? null : new java.util.ArrayList<>(a3));
        dest.writeInt(a4);
        dest.writeString(a5);
        dest.writeString(userCoverIcon);
        dest.writeInt(local1);
        dest.writeInt(sex);
        dest.writeString(e);
        dest.writeString(i);
        dest.writeByte((byte) (s ? 1 : 0));
        dest.writeByte((byte) (u ? 1 : 0));
        dest.writeString(w);
        dest.writeInt(z);
        dest.writeInt(a1);
        dest.writeString(a2);
        dest.writeByte((byte) (accost ? 1 : 0));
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
