package event;

public class PayFailEvent {

    private String a;

    public PayFailEvent(String a) {
        this.a = a;
    }
}
