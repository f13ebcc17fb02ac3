package events;

public class FamilyUpdateEvent {

}
