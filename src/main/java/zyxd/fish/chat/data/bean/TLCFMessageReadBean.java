package zyxd.fish.chat.data.bean;

public class TLCFMessageReadBean {

    private String seq;

    public String getSeq() {
        return seq;
    }
}
