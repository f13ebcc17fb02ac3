package app.event;

public class RenameEvent {

}
