package zyxd.fish.chat.data.bean;

public class TLDCWelcomeTipsEvent {

    private long userId;

    public TLDCWelcomeTipsEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
