package lk;

import java.util.List;

public class ConversationChangedEvent {

    private List conversations;

    public List getConversations() {
        return conversations;
    }
}
