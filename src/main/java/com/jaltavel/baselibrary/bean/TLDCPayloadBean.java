package com.jaltavel.baselibrary.bean;

import app.common.StringUtils;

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
    private String relationTypeCategory;
    private int winnerUserSex;
    private int guestUserSex;
    private Payload payload;
    private String bizCode;
    private long currentHighestBid;
    private String bidderUserAvatarUrl;
    private String bidderUserName;
    private String bidIncrement;
    private String bidGiftIcon;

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

    public String getRelationTypeCategory() {
        return relationTypeCategory;
    }

    public int getWinnerUserSex() {
        return winnerUserSex;
    }

    public int getGuestUserSex() {
        return guestUserSex;
    }

    public Payload getPayload() {
        return payload;
    }

    public String getBizCode() {
        return bizCode;
    }

    public long getCurrentHighestBid() {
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

    public static class Payload {

        private long heartValue;
        private String title;

        public long getHeartValue() {
            return heartValue;
        }

        public String getTitle() {
            return title;
        }
    }
}
