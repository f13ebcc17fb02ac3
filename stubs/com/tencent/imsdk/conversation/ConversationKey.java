// Stand-in for the Tencent IM SDK internal conversation key: type (1 one-to-one, 2 group) and the
// peer user id or group id.
package com.tencent.imsdk.conversation;

import java.util.Objects;

public class ConversationKey {
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;
    private int conversationType;
    private String conversationID;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationKey && ((ConversationKey) o).conversationType == conversationType
                && Objects.equals(((ConversationKey) o).conversationID, conversationID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conversationType, conversationID);
    }
}
