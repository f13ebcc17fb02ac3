package lk;

public class RecommendChangedEvent {


    public RecommendChangedEvent() {
    }
}
