package events;

public class ConversationRefreshEvent {


    public ConversationRefreshEvent() {
    }
}
