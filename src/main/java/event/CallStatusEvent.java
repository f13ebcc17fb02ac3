package event;

public class CallStatusEvent {

    private int status;
    private String content;

    public CallStatusEvent(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
