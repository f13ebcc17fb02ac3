package events;

public class PinEvent {

    private long userId;

    public long getUserId() {
        return userId;
    }
}
