package events;

public class CloseRetainEvent {
}
