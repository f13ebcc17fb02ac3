package events;

public class HomeMenuEvent {

    private long menuId;
    private String refresh;

    public long getMenuId() {
        return menuId;
    }

    public String getRefresh() {
        return refresh;
    }
}
