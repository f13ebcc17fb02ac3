package com.jaltavel.baselibrary.bean;

public class TLDCRoomMicInviteReq {

    private long a;
    private int b;
    private long c;

    public TLDCRoomMicInviteReq(long a, int b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
