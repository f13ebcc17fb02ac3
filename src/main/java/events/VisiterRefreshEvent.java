package events;

public class VisiterRefreshEvent {
}
