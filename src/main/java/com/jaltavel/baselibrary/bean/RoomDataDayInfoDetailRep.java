package com.jaltavel.baselibrary.bean;

public class RoomDataDayInfoDetailRep {

    private ActiveData activeData;
    private GiftData giftData;

    public ActiveData getActiveData() {
        return activeData;
    }

    public GiftData getGiftData() {
        return giftData;
    }

    public static class ActiveData {

    }

    public static class GiftData {

    }
}
