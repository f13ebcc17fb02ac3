package zyxd.fish.chat.data.bean;

public class TLCFSendBadBean {

    private String c;
    private String b;
    private String d;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public String getD() {
        return d;
    }
}
