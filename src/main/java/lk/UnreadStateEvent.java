package lk;

public class UnreadStateEvent {

    private boolean a;

    public UnreadStateEvent(boolean a) {
        this.a = a;
    }
}
