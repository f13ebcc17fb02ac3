package com.jaltavel.baselibrary.bean;

public class TLDCRoomUserOptReq {

    private long a;
    private long b;
    private int c;

    public TLDCRoomUserOptReq(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getTargetUserId() {
        return b;
    }

    public int getOptType() {
        return c;
    }
}
