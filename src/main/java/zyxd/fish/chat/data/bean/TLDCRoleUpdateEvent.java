package zyxd.fish.chat.data.bean;

public class TLDCRoleUpdateEvent {

    private long a;

    public TLDCRoleUpdateEvent(long a) {
        this.a = a;
    }
}
