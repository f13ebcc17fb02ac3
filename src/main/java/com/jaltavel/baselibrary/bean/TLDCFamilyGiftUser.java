package com.jaltavel.baselibrary.bean;

public class TLDCFamilyGiftUser {

    private long userId;
    private String avatar;
    private boolean owner;
    private String micSeatName;
    private boolean selected;
    private String name;
    private String localClassName;
    private long roomId;
    private String b;
    private String c;

    public TLDCFamilyGiftUser(long userId, String b, String c) {
        this.userId = userId;
        this.b = b;
        this.c = c;
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isOwner() {
        return owner;
    }

    public String getMicSeatName() {
        return micSeatName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getLocalClassName() {
        return localClassName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
