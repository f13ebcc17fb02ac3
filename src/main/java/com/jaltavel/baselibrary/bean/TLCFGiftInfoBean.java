/*
 * Carries one gift or interaction record between a sender and a receiver: who sent it, who
 * receives it, which gift, how many and at what price, plus a gesture key and several type codes.
 * Each getter and setter reads or writes one field, with no validation and no derived values, so
 * an unset int reads as 0 and an unset string as null.
 */
package com.jaltavel.baselibrary.bean;

/**
 * 互动的公用类
 */
public class TLCFGiftInfoBean {

    /**
     * Sender and receiver data are kept apart: senderId, senderName and senderLog describe the
     * giver, while userId, aimsName and userAvatarLv describe the receiver.
     */
    private String senderId;
    private int userLv;
    private String key;//礼物手势key
    private String aimsName;//接收人名称
    private int giftId;
    private String giftName;
    /**
     * No total is derived from giftNum and giftPrice in this class.
     */
    private int giftNum;
    private int giftPrice;
    private int giftType;
    private String giftUrl;
    /**
     * groupId is an int here, whereas TLCFImMsgInfo stores its groupId as a String, so a value
     * passed between the two needs converting.
     */
    private int groupId;
    private String senderLog;//赠送者的头像
    private String senderName;
    /**
     * sendtype, type and giftType are three independent int codes, and setting one never changes
     * the others.
     */
    private int sendtype;//发送的类型
    private int type;
    private String userId;//接收者的id
    private int userAvatarLv;//接收者的头像等级
    /**
     * This is stored as an int rather than a boolean, so it can represent more than two states.
     */
    private int userInLiveType;//用户是否在视频中


    public int getSendtype() {
        return sendtype;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSendtype(int sendtype) {
        this.sendtype = sendtype;
    }
    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserAvatarLv() {
        return userAvatarLv;
    }

    public void setUserAvatarLv(int userAvatarLv) {
        this.userAvatarLv = userAvatarLv;
    }

    public int getUserInLiveType() {
        return userInLiveType;
    }

    public void setUserInLiveType(int userInLiveType) {
        this.userInLiveType = userInLiveType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public String getAimsName() {
        return aimsName;
    }

    public void setAimsName(String aimsName) {
        this.aimsName = aimsName;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getSenderLog() {
        return senderLog;
    }

    public void setSenderLog(String senderLog) {
        this.senderLog = senderLog;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
