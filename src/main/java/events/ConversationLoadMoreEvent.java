package events;

public class ConversationLoadMoreEvent {

}
