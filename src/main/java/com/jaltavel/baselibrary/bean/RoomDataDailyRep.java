package com.jaltavel.baselibrary.bean;

public class RoomDataDailyRep {
    private boolean hasMore;

    public boolean getHasMore() {
        return hasMore;
    }
}
