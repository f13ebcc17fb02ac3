package event;

import com.tencent.imsdk.conversation.Conversation;

import java.util.List;

public class ConversationChangeEvent {

    private List<Conversation> conversations;

    public ConversationChangeEvent(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }
}
