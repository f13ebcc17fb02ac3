package app.event;

import java.util.List;

public class AccostEvent {

    private String a;
    private List<Long> b;

    public AccostEvent(String a, List<Long> b) {
        this.a = a;
        this.b = b;
    }
}
