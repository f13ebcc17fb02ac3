package zyxd.fish.chat.data.bean;

public class TLCFSendBadBean {

    private int c;
    private String b;
    private String d;

    public int getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public String getD() {
        return d;
    }
}
