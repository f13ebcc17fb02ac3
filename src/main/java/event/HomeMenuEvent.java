package event;

/**
 * Posted when a bottom nav item is selected: the nav index, and whether the selected page
 * should refresh.
 */
public class HomeMenuEvent {

    private int index;
    private boolean refresh;

    public HomeMenuEvent(int index, boolean refresh) {
        this.index = index;
        this.refresh = refresh;
    }

    public int getIndex() {
        return index;
    }

    public int tabIndex() {
        return index;
    }

    public int getTab() {
        return index;
    }

    public int getType() {
        return index;
    }

    public int getPosition() {
        return index;
    }

    public int getMenuId() {
        return index;
    }

    public boolean getRefresh() {
        return refresh;
    }

    public boolean getForce() {
        return refresh;
    }
}
