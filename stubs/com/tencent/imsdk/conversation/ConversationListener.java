// Stand-in for the Tencent IM SDK internal conversation listener (fired on the main thread).
package com.tencent.imsdk.conversation;

import java.util.List;

public interface ConversationListener {
    void onNewConversation(List<Conversation> conversationList);

    void onConversationChanged(List<Conversation> conversationList);

    void onUnreadMessageCountChanged(UnreadMessageCountResult result);

    void onSyncServerStart();

    void onSyncServerFinish();

    void onSyncServerFailed();
}
