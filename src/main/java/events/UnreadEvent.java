package events;

import com.tencent.imsdk.conversation.IMConversation;

public class UnreadEvent {

    private int action;
    private IMConversation conversation;

    public UnreadEvent(int action, IMConversation conversation) {
        this.action = action;
        this.conversation = conversation;
    }

    public int getAction() {
        return action;
    }

    public IMConversation getConversation() {
        return conversation;
    }
}
