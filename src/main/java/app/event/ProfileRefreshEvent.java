package app.event;

public class ProfileRefreshEvent {


    public ProfileRefreshEvent() {
    }
}
