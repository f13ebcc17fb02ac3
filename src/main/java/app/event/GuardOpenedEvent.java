package app.event;

public class GuardOpenedEvent {

    private int a;

    public GuardOpenedEvent(int a) {
        this.a = a;
    }
}
