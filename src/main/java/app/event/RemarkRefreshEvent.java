package app.event;

public class RemarkRefreshEvent {


    public RemarkRefreshEvent() {
    }
}
