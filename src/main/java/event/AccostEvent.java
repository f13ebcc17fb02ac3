package event;

import java.util.List;

public class AccostEvent {

    private List userlist;
    private long uid;

    public List getUserlist() {
        return userlist;
    }

    public long getUid() {
        return uid;
    }
}
