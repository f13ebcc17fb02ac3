package app.event;

public class RoomEventMessage {

    private int a;

    public RoomEventMessage(int a) {
        this.a = a;
    }
}
