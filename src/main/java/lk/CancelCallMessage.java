package lk;

public class CancelCallMessage {

    private long a;
    private int b;

    public CancelCallMessage(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
