package zyxd.ycm.live.data;

/** One page of the medal details banner: the medal image and whether it is lit. */
public class MedalBannerImage {

    private String a;
    private boolean b;

    public MedalBannerImage(String a, boolean b) {
        this.a = a;
        this.b = b;
    }

    public String getA() {
        return a;
    }

    public boolean getB() {
        return b;
    }
}
