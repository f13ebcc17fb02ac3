package lk;

public class DynamicLikeChangedEvent {

    private long dynamicId;
    private boolean liked;
    private int likeCount;

    public long getDynamicId() {
        return dynamicId;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
