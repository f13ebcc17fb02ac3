package app.event;

public class PinEvent {

    private long a;

    public PinEvent(long a) {
        this.a = a;
    }
}
