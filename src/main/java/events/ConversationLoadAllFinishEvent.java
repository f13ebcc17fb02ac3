package events;

public class ConversationLoadAllFinishEvent {

}
