package events;

public class UnreadStateEvent {

    private String needsRefresh;
    private String force;

    public String getNeedsRefresh() {
        return needsRefresh;
    }

    public String getForce() {
        return force;
    }
}
