package event;

public class DynamicLikeChangedEvent {

    private String dynamicId;
    private boolean liked;
    private int likeCount;

    public DynamicLikeChangedEvent(String dynamicId, boolean liked, int likeCount) {
        this.dynamicId = dynamicId;
        this.liked = liked;
        this.likeCount = likeCount;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getTargetId() {
        return dynamicId;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
