package event;

public class EnterRoomEvent {

}
