package com.jaltavel.baselibrary.bean;

public class TLDCRoomUserMuteRsp {

    private long a;
    private long b;

    public TLDCRoomUserMuteRsp(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
