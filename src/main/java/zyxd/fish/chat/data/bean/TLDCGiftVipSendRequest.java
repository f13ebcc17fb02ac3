package zyxd.fish.chat.data.bean;

/**
 * A request to pay for a VIP gift: a the pay-info id, b the pay type, c the user it is for.
 */
public class TLDCGiftVipSendRequest {

    private int a;
    private int b;
    private long c;

    public TLDCGiftVipSendRequest(int a, int b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public int getId() {
        return a;
    }

    public int getType() {
        return b;
    }

    public long getTargetUser() {
        return c;
    }
}
