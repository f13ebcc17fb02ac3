package com.jaltavel.baselibrary.bean;

import java.util.List;

/**
 * A gift message: the gift (id, name, count, type, image path and version key, tag label),
 * its sender (id, avatar, name, levels), the receiver (userId, aimsName, avatar), what it earns,
 * and for group gifts the receivers and the interactive progress.
 */
public class TLDCGiftMsg {

    private long giftId;
    private String giftName;
    private int giftNum;
    private String senderId;
    private String senderLog;
    private String userId;
    private String targetUserId;
    private String senderName;
    private int giftType;
    private String giftUrl;
    private int userLv;
    private int userAvatarLv;
    private String key;
    private int userInLiveType;
    private int o;
    private String earnings;
    private String aimsName;
    private String giftPrice;
    private String label;
    private boolean isMoHoo;
    private long moHooId;
    private boolean isProp;
    private String avatar;
    private boolean multi;
    private List<TLDCFamilyGiftUser> sendGiftUserList;
    private TLDCInteractiveGift interactiveGift;

    public TLDCGiftMsg(String giftId, String giftName, int giftNum, String senderId, String senderLog, String userId, String targetUserId, String senderName, int giftType, String giftUrl, int userLv, int userAvatarLv, String key, int userInLiveType, int o, String earnings, String aimsName, String giftPrice) {
        this.giftId = parseId(giftId);
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.senderId = senderId;
        this.senderLog = senderLog;
        this.userId = userId;
        this.targetUserId = targetUserId;
        this.senderName = senderName;
        this.giftType = giftType;
        this.giftUrl = giftUrl;
        this.userLv = userLv;
        this.userAvatarLv = userAvatarLv;
        this.key = key;
        this.userInLiveType = userInLiveType;
        this.o = o;
        this.earnings = earnings;
        this.aimsName = aimsName;
        this.giftPrice = giftPrice;
    }

    public TLDCGiftMsg(String giftId, String giftName, int giftNum, String senderId, String senderLog, String userId, String targetUserId, String senderName, int giftType, String giftUrl, int userLv, int userAvatarLv, String key, int userInLiveType, int o, String earnings, String aimsName, String giftPrice, String label, boolean isMoHoo, long moHooId, boolean isProp, String avatar, boolean multi, List<TLDCFamilyGiftUser> sendGiftUserList, TLDCInteractiveGift interactiveGift) {
        this.giftId = parseId(giftId);
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.senderId = senderId;
        this.senderLog = senderLog;
        this.userId = userId;
        this.targetUserId = targetUserId;
        this.senderName = senderName;
        this.giftType = giftType;
        this.giftUrl = giftUrl;
        this.userLv = userLv;
        this.userAvatarLv = userAvatarLv;
        this.key = key;
        this.userInLiveType = userInLiveType;
        this.o = o;
        this.earnings = earnings;
        this.aimsName = aimsName;
        this.giftPrice = giftPrice;
        this.label = label;
        this.isMoHoo = isMoHoo;
        this.moHooId = moHooId;
        this.isProp = isProp;
        this.avatar = avatar;
        this.multi = multi;
        this.sendGiftUserList = sendGiftUserList;
        this.interactiveGift = interactiveGift;
    }

    /**
     * An auction result shown by GiftDisplayView: the hammer animation as a large gift, or else the
     * won relation as a small gift from the winner to the guest.
     */
    public static TLDCGiftMsg createGift(TLDCPayloadBean result, boolean hammer) {
        if (hammer) {
            return new TLDCGiftMsg("0", result.getRelationTypeName(), 0, "", result.getWinnerUserAvatarUrl(), "", "",
                    result.getWinnerUserName(), 2, result.getHammerSvgaUrl(), 0, 0, "", 0, 0, "", result.getGuestUserName(), "0");
        }
        return new TLDCGiftMsg("0", result.getRelationTypeName(), 1, "", result.getWinnerUserAvatarUrl(), "", "",
                result.getWinnerUserName(), 1, result.getRelationTypeIconPopup(), 0, 0, "", 0, 0, "", result.getGuestUserName(), "0");
    }

    /** Gift ids arrive as text from the gift lists; one that is not a number is 0. */
    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderLog() {
        return senderLog;
    }

    public String getUserId() {
        return userId;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getUserLv() {
        return userLv;
    }

    public int getUserAvatarLv() {
        return userAvatarLv;
    }

    public String getKey() {
        return key;
    }

    public int getUserInLiveType() {
        return userInLiveType;
    }

    public String getEarnings() {
        return earnings;
    }

    public String getAimsName() {
        return aimsName;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getLabel() {
        return label;
    }

    public boolean isMoHoo() {
        return isMoHoo;
    }

    public long getMoHooId() {
        return moHooId;
    }

    public boolean isProp() {
        return isProp;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<TLDCFamilyGiftUser> getSendGiftUserList() {
        return sendGiftUserList;
    }

    public void setSendGiftUserList(List<TLDCFamilyGiftUser> sendGiftUserList) {
        this.sendGiftUserList = sendGiftUserList;
    }

    public TLDCInteractiveGift getInteractiveGift() {
        return interactiveGift;
    }
}
