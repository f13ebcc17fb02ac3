package zyxd.fish.chat.data.bean;

public class TLDCSendMessageEvent {

    private String a;
    private String b;
    private int c;

    public TLDCSendMessageEvent(String a, String b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
