package event;

public class OpenGiftEvent {

}
