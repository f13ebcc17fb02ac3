package message;

public class CancelCallMessage {

    private String a;
    private int b;

    public CancelCallMessage(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
