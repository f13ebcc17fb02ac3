package com.jaltavel.baselibrary.bean;

public class TLDCRoomCmdBean {
    private long userId;
    private boolean isMicMuted;
    private boolean adminOpt;

    public long getUserId() {
        return userId;
    }

    public boolean isMicMuted() {
        return isMicMuted;
    }

    public boolean isAdminOpt() {
        return adminOpt;
    }
}
