package com.jaltavel.baselibrary.bean;

public class RoomAuctionInfo {
    private String giftName;
    private int currentHighestBid;
    private String relationTypeName;
    private int validDays;
    private String relationTypeIcon;
    private String giftIcon;
    private long roundId;
    private int startingBidCount;

    public String getGiftName() {
        return giftName;
    }

    public int getCurrentHighestBid() {
        return currentHighestBid;
    }

    public String getRelationTypeName() {
        return relationTypeName;
    }

    public int getValidDays() {
        return validDays;
    }

    public String getRelationTypeIcon() {
        return relationTypeIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public long getRoundId() {
        return roundId;
    }

    public int getStartingBidCount() {
        return startingBidCount;
    }
}
