package event;

public class DynamicLikeChangedEvent {

    private String dynamicId;
    private boolean liked;
    private int likeCount;
    private String a;
    private String n;
    private String h;

    public DynamicLikeChangedEvent(String a, String n, String h) {
        this.a = a;
        this.n = n;
        this.h = h;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
