package event;

public class AdminUpdateEvent {

}
