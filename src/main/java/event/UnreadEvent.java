package event;

public class UnreadEvent {

    private int a;
    private String b;

    public UnreadEvent(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
