package event;

public class HomeMenuEvent {

    private int type;
    private String refresh;
    private int index;
    private String tab;
    private String force;
    private int navIndex;
    private boolean fromSeat;

    public HomeMenuEvent(int navIndex, boolean fromSeat) {
        this.navIndex = navIndex;
        this.fromSeat = fromSeat;
    }

    public int getType() {
        return type;
    }

    public String getRefresh() {
        return refresh;
    }

    public int getIndex() {
        return index;
    }

    public String getTab() {
        return tab;
    }

    public String getForce() {
        return force;
    }
}
