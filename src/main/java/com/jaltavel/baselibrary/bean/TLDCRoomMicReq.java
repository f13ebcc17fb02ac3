package com.jaltavel.baselibrary.bean;

public class TLDCRoomMicReq {

    private long a;
    private int b;

    public TLDCRoomMicReq(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
