package com.jaltavel.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/** The auction running on a room's guest seat (9). */
public class RoomAuctionInfo implements Serializable {
    private String giftName;
    private int currentHighestBid;
    private String relationTypeName;
    private int validDays;
    private String relationTypeIcon;
    private String giftIcon;
    private long roundId;
    private int startingBidCount;
    private long heartValue;
    private String relationTypeBadgeIcon;
    private int giftPrice;
    private List<TLDCAuctionBidRsp> topBids;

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

    public void setCurrentHighestBid(int currentHighestBid) {
        this.currentHighestBid = currentHighestBid;
    }

    public long getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(long heartValue) {
        this.heartValue = heartValue;
    }

    public String getRelationTypeBadgeIcon() {
        return relationTypeBadgeIcon;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public List<TLDCAuctionBidRsp> getTopBids() {
        return topBids;
    }
}
