package event;

public class LoveStoryChangedEvent {


    public LoveStoryChangedEvent() {
    }
}
