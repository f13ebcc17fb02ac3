package zyxd.fish.chat.data.bean;

public class TLDCWelcomeClickEvent {

    private String a;

    public TLDCWelcomeClickEvent(String a) {
        this.a = a;
    }
}
