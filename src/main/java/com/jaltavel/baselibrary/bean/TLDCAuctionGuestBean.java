package com.jaltavel.baselibrary.bean;

public class TLDCAuctionGuestBean {

    private int currentUserQueuePosition;

    public int getCurrentUserQueuePosition() {
        return currentUserQueuePosition;
    }
}
