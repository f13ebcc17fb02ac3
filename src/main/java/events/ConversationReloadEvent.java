package events;

public class ConversationReloadEvent {

}
