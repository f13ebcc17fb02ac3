package com.jaltavel.baselibrary.bean;

public class TLDCRoomIdReq {

    private long a;

    public TLDCRoomIdReq(long a) {
        this.a = a;
    }
}
