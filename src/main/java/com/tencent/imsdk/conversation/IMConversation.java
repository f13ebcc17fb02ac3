package com.tencent.imsdk.conversation;

import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.tencent.imsdk.message.Message;

import java.util.Collections;
import java.util.List;

/**
 * 会话列表的一行：IM 会话本身，加上列表展示用的摘要、时间以及从业务接口补充的用户信息
 * （头像、昵称、VIP、亲密度、守护、在线等）。头部行（未回复、系统消息、访客、亲友圈、活动助手）
 * 由 headType / fixedType 标出，可能没有 IM 会话。
 */
public class IMConversation {

    private Conversation conversation;
    private ConversationHeadType headType;
    private ConversationHeadType fixedType;
    private boolean isHeadConversation;

    private String content;
    private long lastTimeStamp;
    /** 0 未知，1 最后一条是自己发的，2 是对方发的 */
    private int isSender;

    private boolean checkDelete;
    private boolean cancelAccount;
    private boolean sameCity;

    private TLDCIntimacyLevelInfo intimacyLevelInfo;
    private String userCoverIcon;
    private String avatar;
    private String nickname;
    private boolean vip;
    private boolean sVip;
    private boolean hasTalk;
    private boolean hasVideo;
    private boolean hasReply;
    private boolean hasVideoShow;
    private boolean online;
    private boolean isHide;
    private long intimacyNum;
    private String intimacyName;
    private int guardState;

    /**
     * 根据当前 IM 会话重新生成摘要与最后消息时间
     */
    public void update() {
        content = ConversationUtil.getConversationLastContent(this);
        Message message = getLastMessage();
        lastTimeStamp = message == null ? 0 : message.getTimestamp();
        isSender = 0;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public ConversationKey getConversationKey() {
        return conversation == null ? null : conversation.getConversationKey();
    }

    public String getC2cUserID() {
        return conversation == null ? "" : conversation.getC2cUserID();
    }

    public String getGroupID() {
        return conversation == null ? "" : conversation.getGroupID();
    }

    public String getC2cNickname() {
        return conversation == null ? "" : conversation.getC2cNickname();
    }

    public String getC2cFaceUrl() {
        return conversation == null ? "" : conversation.getC2cFaceUrl();
    }

    public String getC2cRemark() {
        return conversation == null ? "" : conversation.getC2cRemark();
    }

    public String getGroupFaceUrl() {
        return conversation == null ? "" : conversation.getGroupFaceUrl();
    }

    public Message getLastMessage() {
        return conversation == null ? null : conversation.getLastMessage();
    }

    public int getUnreadCount() {
        return conversation == null ? 0 : (int) conversation.getUnreadMessageCount();
    }

    public boolean isPinned() {
        return conversation != null && conversation.isPinned();
    }

    public long getOrderKey() {
        return conversation == null ? 0 : conversation.getOrderKey();
    }

    public List<ConversationAtInfo> getConversationAtInfoList() {
        return conversation == null ? Collections.emptyList() : conversation.getConversationAtInfoList();
    }

    public ConversationHeadType getHeadType() {
        return headType;
    }

    public void setHeadType(ConversationHeadType headType) {
        this.headType = headType;
    }

    public ConversationHeadType getFixedType() {
        return fixedType;
    }

    public void setFixedType(ConversationHeadType fixedType) {
        this.fixedType = fixedType;
    }

    public boolean isHeadConversation() {
        return isHeadConversation;
    }

    public void setHeadConversation(boolean headConversation) {
        isHeadConversation = headConversation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public int getIsSender() {
        return isSender;
    }

    public void setIsSender(int isSender) {
        this.isSender = isSender;
    }

    public boolean isCheckDelete() {
        return checkDelete;
    }

    public void setCheckDelete(boolean checkDelete) {
        this.checkDelete = checkDelete;
    }

    public boolean isCancelAccount() {
        return cancelAccount;
    }

    public void setCancelAccount(boolean cancelAccount) {
        this.cancelAccount = cancelAccount;
    }

    public boolean isSameCity() {
        return sameCity;
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    public TLDCIntimacyLevelInfo getIntimacyLevelInfo() {
        return intimacyLevelInfo;
    }

    public void setIntimacyLevelInfo(TLDCIntimacyLevelInfo intimacyLevelInfo) {
        this.intimacyLevelInfo = intimacyLevelInfo;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public void setUserCoverIcon(String userCoverIcon) {
        this.userCoverIcon = userCoverIcon;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isSVip() {
        return sVip;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }

    public boolean isHasTalk() {
        return hasTalk;
    }

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public boolean isHasVideoShow() {
        return hasVideoShow;
    }

    public void setHasVideoShow(boolean hasVideoShow) {
        this.hasVideoShow = hasVideoShow;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setIsHide(boolean hide) {
        isHide = hide;
    }

    public long getIntimacyNum() {
        return intimacyNum;
    }

    public void setIntimacyNum(long intimacyNum) {
        this.intimacyNum = intimacyNum;
    }

    public String getIntimacyName() {
        return intimacyName;
    }

    public void setIntimacyName(String intimacyName) {
        this.intimacyName = intimacyName;
    }

    public int getGuardState() {
        return guardState;
    }

    public void setGuardState(int guardState) {
        this.guardState = guardState;
    }
}
