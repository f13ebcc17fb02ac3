package zyxd.fish.chat.data.bean;

public class TLDCGfitSendEvent {

    private int a;

    public TLDCGfitSendEvent(int a) {
        this.a = a;
    }
}
