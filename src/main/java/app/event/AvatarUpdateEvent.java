package app.event;

public class AvatarUpdateEvent {


    public AvatarUpdateEvent() {
    }
}
