package lk;

public class CancelCallMessage {

    private String userId;
    private int type;

    public CancelCallMessage(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
