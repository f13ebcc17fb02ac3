package lk;

public class CloseRetainEvent {


    public CloseRetainEvent() {
    }
}
