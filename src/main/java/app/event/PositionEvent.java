package app.event;

public class PositionEvent {

    private int position;

    public int getPosition() {
        return position;
    }
}
