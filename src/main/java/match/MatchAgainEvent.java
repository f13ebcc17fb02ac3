package match;

public class MatchAgainEvent {


    public MatchAgainEvent() {
    }
}
