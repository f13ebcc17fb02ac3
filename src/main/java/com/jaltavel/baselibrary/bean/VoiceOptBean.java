package com.jaltavel.baselibrary.bean;

public class VoiceOptBean {
    private boolean isOwner;
    private boolean isManager;

    public VoiceOptBean(boolean isOwner, boolean isManager) {
        this.isOwner = isOwner;
        this.isManager = isManager;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isManager() {
        return isManager;
    }
}
