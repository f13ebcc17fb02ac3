package zyxd.fish.chat.data.bean;

public class TLDCMedalInviteData {

    private long userId;
    private int a;
    private String b;
    private String c;

    public TLDCMedalInviteData(int a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public long getUserId() {
        return userId;
    }
}
