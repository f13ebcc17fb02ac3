package zyxd.fish.chat.data.bean;

public class TLDCFinishDating {


    public TLDCFinishDating() {
    }
}
