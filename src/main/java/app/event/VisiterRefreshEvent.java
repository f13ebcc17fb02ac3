package app.event;

public class VisiterRefreshEvent {


    public VisiterRefreshEvent() {
    }
}
