package app.event;

public class StoryEditSuccessEvent {

}
