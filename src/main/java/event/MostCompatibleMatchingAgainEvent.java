package event;

public class MostCompatibleMatchingAgainEvent {

}
