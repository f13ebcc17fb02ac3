package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCAuctionGuestBean {

    private int currentUserQueuePosition;
    private List<TLDCAuctionGuestRsp> applicationList;
    private List<TLDCAuctionGuestRsp> guestList;

    public int getCurrentUserQueuePosition() {
        return currentUserQueuePosition;
    }

    public List<TLDCAuctionGuestRsp> getApplicationList() {
        return applicationList;
    }

    public List<TLDCAuctionGuestRsp> getGuestList() {
        return guestList;
    }
}
