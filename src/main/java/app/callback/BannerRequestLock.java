package app.callback;

import com.tencent.imsdk.conversation.IMConversation;

import java.util.List;

/**
 * Gets the conversation list ConversationManager2.loadConversations loaded, on the main thread.
 */
public interface BannerRequestLock {
    void onCallback(List<IMConversation> list);
}
