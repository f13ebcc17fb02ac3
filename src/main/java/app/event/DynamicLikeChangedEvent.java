package app.event;

public class DynamicLikeChangedEvent {

    private String targetId;
    private boolean liked;
    private int likeCount;
    private String dynamicId;

    public String getTargetId() {
        return targetId;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getDynamicId() {
        return dynamicId;
    }
}
