package com.jaltavel.baselibrary.bean;

public class TLDCRoomInfo {

    private long roomId;

    public long getRoomId() {
        return roomId;
    }
}
