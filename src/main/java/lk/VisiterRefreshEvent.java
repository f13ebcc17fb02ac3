package lk;

public class VisiterRefreshEvent {


    public VisiterRefreshEvent() {
    }
}
