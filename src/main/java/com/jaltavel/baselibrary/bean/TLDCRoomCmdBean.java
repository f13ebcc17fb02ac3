package com.jaltavel.baselibrary.bean;

public class TLDCRoomCmdBean {
    private long userId;
    private boolean isMicMuted;

    public long getUserId() {
        return userId;
    }

    public boolean isMicMuted() {
        return isMicMuted;
    }
}
