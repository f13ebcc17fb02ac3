// Stand-in for the Tencent IM SDK internal "@ mention" record of a group conversation.
package com.tencent.imsdk.conversation;

public class ConversationAtInfo {
    public static final int AT_ME = 1, AT_ALL = 2, AT_ALL_AT_ME = 3;
    private final long atMessageSequence;
    private final int atType;

    public ConversationAtInfo(long atMessageSequence, int atType) {
        this.atMessageSequence = atMessageSequence;
        this.atType = atType;
    }

    public long getAtMessageSequence() {
        return atMessageSequence;
    }

    public int getAtType() {
        return atType;
    }
}
