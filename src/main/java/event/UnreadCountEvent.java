package event;

public class UnreadCountEvent {

    private String a;

    public UnreadCountEvent(String a) {
        this.a = a;
    }
}
