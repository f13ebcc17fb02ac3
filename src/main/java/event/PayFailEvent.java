package event;

public class PayFailEvent {

    private String orderId;

    public PayFailEvent(String orderId) {
        this.orderId = orderId;
    }
}
