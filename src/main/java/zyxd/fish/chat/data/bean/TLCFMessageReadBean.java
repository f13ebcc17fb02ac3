package zyxd.fish.chat.data.bean;

public class TLCFMessageReadBean {

    private long seq;

    public long getSeq() {
        return seq;
    }
}
