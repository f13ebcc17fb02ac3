package zyxd.fish.chat.data.bean;

public class TLDCBannerDataWish {

    private int a;
    private int b;
    private String c;
    private String d;
    private String e;
    private String f;

    public TLDCBannerDataWish(int a, int b, String c, String d, String e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }
}
