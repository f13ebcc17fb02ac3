package app.event;

public class CloseRetainEvent {


    public CloseRetainEvent() {
    }
}
