package zyxd.ycm.live.data;

public class MedalBannerImage {

    private String a;
    private String b;

    public MedalBannerImage(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
