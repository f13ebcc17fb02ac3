package zyxd.fish.chat.data.bean;

public class TLDCVideoCardGetEvent {


    public TLDCVideoCardGetEvent() {
    }
}
