package event;

public class ConversationLoadAllFinishEvent {


    public ConversationLoadAllFinishEvent() {
    }
}
