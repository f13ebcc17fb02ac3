package event;

public class DynamicLikeChangedEvent {

    private String dynamicId;
    private boolean liked;
    private String likeCount;

    public DynamicLikeChangedEvent(String dynamicId, boolean liked, String likeCount) {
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

    public String getLikeCount() {
        return likeCount;
    }
}
