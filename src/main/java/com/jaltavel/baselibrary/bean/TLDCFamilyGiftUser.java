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

    public TLDCFamilyGiftUser(long userId, String name, String avatar) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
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

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setMicSeatName(String micSeatName) {
        this.micSeatName = micSeatName;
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
