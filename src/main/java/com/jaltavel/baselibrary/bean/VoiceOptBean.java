package com.jaltavel.baselibrary.bean;

public class VoiceOptBean {
    private boolean isOwner;
    private boolean isManager;

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isManager() {
        return isManager;
    }
}
