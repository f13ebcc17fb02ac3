package com.jaltavel.baselibrary.bean;

/** The room whose ban list is asked for. */
public class TLDCRoomBackListReq {

    private long a;

    public TLDCRoomBackListReq(long a) {
        this.a = a;
    }
}
