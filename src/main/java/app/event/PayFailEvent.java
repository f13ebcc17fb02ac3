package app.event;

public class PayFailEvent {

}
