package event;

/** Total unread count over the conversation list, for the message tab badge. */
public class UnreadCountEvent {

    private long unreadCount;

    public UnreadCountEvent(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long unreadCount() {
        return unreadCount;
    }
}
