package event;

public class CloseHomeEvent {


    public CloseHomeEvent() {
    }
}
