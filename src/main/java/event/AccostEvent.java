package event;

import java.util.List;

public class AccostEvent {

    private String uid;
    private List<Long> userlist;

    public AccostEvent(String uid, List<Long> userlist) {
        this.uid = uid;
        this.userlist = userlist;
    }

    public String getUid() {
        return uid;
    }

    public List<Long> getUserlist() {
        return userlist;
    }
}
