package event;

public class CloseEvent {

}
