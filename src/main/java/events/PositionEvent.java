package events;

public class PositionEvent {

    private int a;

    public PositionEvent(int a) {
        this.a = a;
    }
}
