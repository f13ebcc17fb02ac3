package zyxd.fish.chat.data.bean;

public class TLDCImage {

    private String a;
    private String b;
    private String c;
    private String d;
    private int e;
    private String f;

    public TLDCImage(String a, String b, String c, String d, int e, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
