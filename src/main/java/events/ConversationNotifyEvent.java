package events;

public class ConversationNotifyEvent {

}
