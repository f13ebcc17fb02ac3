package zyxd.fish.chat.data.bean;

public class TLDCBannerVip {

    private String a;
    private String b;
    private String c;
    private String d;

    public TLDCBannerVip(String a, String b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
