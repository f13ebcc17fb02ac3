package com.jaltavel.baselibrary.bean;

import java.util.List;

import app.common.StringUtils;

/**
 * The payload of an auction room event: the room, bids and heart value while bidding, the winner at
 * the end, or a modal to show.
 */
public class TLDCPayloadBean {

    private boolean hasWinner;
    private String hammerSvgaUrl;
    private String winnerUserAvatarUrl;
    private String winnerUserName;
    private String guestUserAvatarUrl;
    private String guestUserName;
    private int validDays;
    private String relationTypeName;
    private String relationTypeIconPopup;
    private int relationTypeCategory;
    private int winnerUserSex;
    private int guestUserSex;
    private int currentHighestBid;
    private String bidderUserAvatarUrl;
    private String bidderUserName;
    private String bidIncrement;
    private String bidGiftIcon;
    private long roomId;
    private long heartValue;
    private List<TLDCAuctionBidRsp> topBids;
    private String templateCode;
    private String title;
    private String content;
    private String confirmText;

    public boolean getHasWinner() {
        return hasWinner;
    }

    public String getHammerSvgaUrl() {
        return hammerSvgaUrl;
    }

    public String getWinnerUserAvatarUrl() {
        return winnerUserAvatarUrl;
    }

    public String getWinnerUserName() {
        return winnerUserName;
    }

    public String getGuestUserAvatarUrl() {
        return guestUserAvatarUrl;
    }

    public String getGuestUserName() {
        return guestUserName;
    }

    /** The winner's name, shortened for the result line. */
    public String takeUserName() {
        return StringUtils.truncate(winnerUserName, 4);
    }

    /** The guest's name, shortened for the result line. */
    public String takeGuestName() {
        return StringUtils.truncate(guestUserName, 4);
    }

    public int getValidDays() {
        return validDays;
    }

    public String getRelationTypeName() {
        return relationTypeName;
    }

    public String getRelationTypeIconPopup() {
        return relationTypeIconPopup;
    }

    public int getRelationTypeCategory() {
        return relationTypeCategory;
    }

    public int getWinnerUserSex() {
        return winnerUserSex;
    }

    public int getGuestUserSex() {
        return guestUserSex;
    }

    public int getCurrentHighestBid() {
        return currentHighestBid;
    }

    public String getBidderUserAvatarUrl() {
        return bidderUserAvatarUrl;
    }

    public String getBidderUserName() {
        return bidderUserName;
    }

    public String getBidIncrement() {
        return bidIncrement;
    }

    public String getBidGiftIcon() {
        return bidGiftIcon;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getHeartValue() {
        return heartValue;
    }

    public List<TLDCAuctionBidRsp> getTopBids() {
        return topBids;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirmText() {
        return confirmText;
    }
}
