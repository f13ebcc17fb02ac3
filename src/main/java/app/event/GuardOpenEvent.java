package app.event;

public class GuardOpenEvent {

    private int status;
    private String event;

    public GuardOpenEvent(String event) {
        this.event = event;
    }

    public int getStatus() {
        return status;
    }
}
