// Stand-in for the Tencent IM SDK (V2TIM) conversation: the public view of an internal Conversation.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.Conversation;

public class V2TIMConversation {
    private final Conversation conversation;

    V2TIMConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getUnreadCount() {
        return (int) conversation.getUnreadMessageCount();
    }

    /** Remark, else nickname, else the user or group id. */
    public String getShowName() {
        String[] names = {conversation.getC2cRemark(), conversation.getC2cNickname(), conversation.getConversationKey().getConversationID()};
        for (String name : names) if (name != null && !name.isEmpty()) return name;
        return "";
    }
}
