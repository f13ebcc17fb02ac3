package com.jaltavel.baselibrary.eventbus;

public class TLCFEventSex {

    private boolean open;
    private long fromUserId;

    public boolean isOpen() {
        return open;
    }

    public long getFromUserId() {
        return fromUserId;
    }
}
