package app.event;

public class OpenGiftEvent {

}
