package event;

public class RoomEvent {

}
