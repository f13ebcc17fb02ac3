package app.event;

public class CloseHomeEvent {


    public CloseHomeEvent() {
    }
}
