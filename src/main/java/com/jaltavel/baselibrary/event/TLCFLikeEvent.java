package com.jaltavel.baselibrary.event;

/**
 * Posted when the follow (like) state of a user changes: like is 1 when followed, 0 when not.
 */
public class TLCFLikeEvent {

    private int like;
    private long userId;

    public TLCFLikeEvent(int like, long userId) {
        this.like = like;
        this.userId = userId;
    }

    public int getLike() {
        return like;
    }

    public long getUserId() {
        return userId;
    }
}
