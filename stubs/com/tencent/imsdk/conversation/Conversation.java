// Stand-in for the Tencent IM SDK internal conversation: one per peer user or family group, kept in
// memory by ConversationManager.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final ConversationKey conversationKey;
    private final List<ConversationAtInfo> conversationAtInfoList = new ArrayList<>();
    private String c2cNickname;
    private String c2cFaceUrl;
    private String c2cRemark;
    private String groupFaceUrl;
    private Message lastMessage;
    private long unreadMessageCount;
    private boolean pinned;
    private long orderKey;

    Conversation(ConversationKey conversationKey) {
        this.conversationKey = conversationKey;
    }

    public ConversationKey getConversationKey() {
        return conversationKey;
    }

    public String getC2cUserID() {
        return conversationKey.getConversationType() == ConversationKey.TYPE_C2C ? conversationKey.getConversationID() : "";
    }

    public String getGroupID() {
        return conversationKey.getConversationType() == ConversationKey.TYPE_GROUP ? conversationKey.getConversationID() : "";
    }

    public String getC2cNickname() {
        return c2cNickname;
    }

    void setC2cNickname(String c2cNickname) {
        this.c2cNickname = c2cNickname;
    }

    public String getC2cFaceUrl() {
        return c2cFaceUrl;
    }

    void setC2cFaceUrl(String c2cFaceUrl) {
        this.c2cFaceUrl = c2cFaceUrl;
    }

    public String getC2cRemark() {
        return c2cRemark;
    }

    void setC2cRemark(String c2cRemark) {
        this.c2cRemark = c2cRemark;
    }

    public String getGroupFaceUrl() {
        return groupFaceUrl;
    }

    void setGroupFaceUrl(String groupFaceUrl) {
        this.groupFaceUrl = groupFaceUrl;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getUnreadMessageCount() {
        return unreadMessageCount;
    }

    void setUnreadMessageCount(long unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** Larger is newer: the conversation list is sorted pinned first, then by this key. */
    public long getOrderKey() {
        return orderKey;
    }

    void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }

    public List<ConversationAtInfo> getConversationAtInfoList() {
        return conversationAtInfoList;
    }
}
