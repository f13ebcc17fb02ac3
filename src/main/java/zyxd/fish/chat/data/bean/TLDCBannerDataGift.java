package zyxd.fish.chat.data.bean;

public class TLDCBannerDataGift {

    private int a;
    private String b;
    private String c;

    public TLDCBannerDataGift(int a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
