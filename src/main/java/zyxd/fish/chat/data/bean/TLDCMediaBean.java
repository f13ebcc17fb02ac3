package zyxd.fish.chat.data.bean;

public class TLDCMediaBean {

    private String path;
    private boolean video;
    private String a;
    private boolean b;

    public TLDCMediaBean(String a, boolean b) {
        this.path = a;
        this.video = b;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
