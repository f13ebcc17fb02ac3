package zyxd.fish.chat.data.bean;

public class TLDCGiftVipSendRequest {

    private String id;
    private int type;
    private String targetUser;
    private int a;
    private int b;
    private long c;

    public TLDCGiftVipSendRequest(int a, int b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTargetUser() {
        return targetUser;
    }
}
