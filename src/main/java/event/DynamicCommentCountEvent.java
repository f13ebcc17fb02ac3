package event;

public class DynamicCommentCountEvent {

    private String a;
    private String b;

    public DynamicCommentCountEvent(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
