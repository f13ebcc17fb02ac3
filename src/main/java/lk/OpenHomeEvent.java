package lk;

public class OpenHomeEvent {


    public OpenHomeEvent() {
    }
}
