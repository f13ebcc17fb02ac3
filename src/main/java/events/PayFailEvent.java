package events;

public class PayFailEvent {

}
