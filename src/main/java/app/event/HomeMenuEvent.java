package app.event;

public class HomeMenuEvent {

    private int position;

    public int getPosition() {
        return position;
    }
}
