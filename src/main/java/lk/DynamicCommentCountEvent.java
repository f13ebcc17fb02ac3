package lk;

public class DynamicCommentCountEvent {

    private String dynamicId;
    private int commentCount;

    public DynamicCommentCountEvent(String dynamicId, int commentCount) {
        this.dynamicId = dynamicId;
        this.commentCount = commentCount;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
