package app.event;

public class RemarkChangeEvent {

    private String a;

    public RemarkChangeEvent(String a) {
        this.a = a;
    }
}
