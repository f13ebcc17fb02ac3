package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class TLDCRoomInfoRsp implements Parcelable , MultiItemEntity{

    private String roomName;
    private String coverImage;
    private HotInfo hotInfo;
    private boolean hasRedPacket;
    private String roomType;
    private long familyId;
    private long roomId;
    private long a;
    private int b;
    private String c;
    private String d;
    private String e;
    private int f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;
    private String m;
    private boolean n;
    private long ownerId;
    private int rtcRoomId;
    private String groupTxId;
    private String announcement;

    public TLDCRoomInfoRsp(long a, int b, String c, String d, String e, int f, String g, String h, String i, String j, String k, String l, String m, boolean n) {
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
    }

    public String getH() {
        return h;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public HotInfo getHotInfo() {
        return hotInfo;
    }

    public boolean getHasRedPacket() {
        return hasRedPacket;
    }

    public String getRoomType() {
        return roomType;
    }

    public long getFamilyId() {
        return familyId;
    }

    public long getRoomId() {
        return roomId;
    }

    protected TLDCRoomInfoRsp(Parcel in) {
        roomName = in.readString();
        coverImage = in.readString();
        hotInfo = (HotInfo) in.readValue(getClass().getClassLoader());
        hasRedPacket = in.readByte() != 0;
        roomType = in.readString();
        familyId = in.readLong();
        roomId = in.readLong();
        a = in.readLong();
        b = in.readInt();
        c = in.readString();
        d = in.readString();
        e = in.readString();
        f = in.readInt();
        g = in.readString();
        h = in.readString();
        i = in.readString();
        j = in.readString();
        k = in.readString();
        l = in.readString();
        m = in.readString();
        n = in.readByte() != 0;
        ownerId = in.readLong();
        rtcRoomId = in.readInt();
        groupTxId = in.readString();
        announcement = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomName);
        dest.writeString(coverImage);
        dest.writeValue(hotInfo);
        dest.writeByte((byte) (hasRedPacket ? 1 : 0));
        dest.writeString(roomType);
        dest.writeLong(familyId);
        dest.writeLong(roomId);
        dest.writeLong(a);
        dest.writeInt(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(e);
        dest.writeInt(f);
        dest.writeString(g);
        dest.writeString(h);
        dest.writeString(i);
        dest.writeString(j);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeString(m);
        dest.writeByte((byte) (n ? 1 : 0));
        dest.writeLong(ownerId);
        dest.writeInt(rtcRoomId);
        dest.writeString(groupTxId);
        dest.writeString(announcement);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCRoomInfoRsp> CREATOR = new Creator<TLDCRoomInfoRsp>() {
        @Override
        public TLDCRoomInfoRsp createFromParcel(Parcel in) {
            return new TLDCRoomInfoRsp(in);
        }

        @Override
        public TLDCRoomInfoRsp[] newArray(int size) {
            return new TLDCRoomInfoRsp[size];
        }
    };

    public long getOwnerId() {
        return ownerId;
    }

    /** The TRTC room the voice room's audio runs in. */
    public int getRtcRoomId() {
        return rtcRoomId;
    }

    /** The IM group the room's messages go to. */
    public String getGroupTxId() {
        return groupTxId;
    }

    public String getAnnouncement() {
        return announcement;
    }


    public static class HotInfo implements Serializable {

        private long hotValue;

        public long getHotValue() {
            return hotValue;
        }

    }

    /** A chat room is item type 1 of ChatRoomAdapter. */
    @Override
    public int getItemType() {
        return 1;
    }
}
