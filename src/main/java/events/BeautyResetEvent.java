package events;

public class BeautyResetEvent {

}
