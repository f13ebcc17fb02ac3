package events;

public class UnreadEvent {

    private String action;
    private String conversation;

    public String getAction() {
        return action;
    }

    public String getConversation() {
        return conversation;
    }
}
