package com.jaltavel.baselibrary.event;

public class TLCFLikeEvent {

    private String like;
    private long userId;
    private int a;

    public TLCFLikeEvent(long userId) {
        this.userId = userId;
    }

    public TLCFLikeEvent(int a, long userId) {
        this.a = a;
        this.userId = userId;
    }

    public String getLike() {
        return like;
    }

    public long getUserId() {
        return userId;
    }
}
