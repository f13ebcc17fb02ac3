package event;

public class ChatSendEvent {

}
