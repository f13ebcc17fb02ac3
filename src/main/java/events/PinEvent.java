package events;

public class PinEvent {

    private long userId;

    public PinEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
