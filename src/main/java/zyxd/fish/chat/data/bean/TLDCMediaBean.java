package zyxd.fish.chat.data.bean;

public class TLDCMediaBean {

    private String path;
    private boolean video;
    private String a;
    private boolean b;

    public TLDCMediaBean(String a, boolean b) {
        this.a = a;
        this.b = b;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
