package app.event;

public class RefreshEvent {


    public RefreshEvent() {
    }
}
