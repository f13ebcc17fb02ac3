package app.event;

public class GuardMessageEvent {

    private int a;
    private String b;

    public GuardMessageEvent(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
