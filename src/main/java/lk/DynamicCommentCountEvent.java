package lk;

public class DynamicCommentCountEvent {

    private long dynamicId;
    private int commentCount;

    public long getDynamicId() {
        return dynamicId;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
