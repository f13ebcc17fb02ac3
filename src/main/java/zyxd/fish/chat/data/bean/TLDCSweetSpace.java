package zyxd.fish.chat.data.bean;

public class TLDCSweetSpace {
    private TLDCSweetBodySpace body;

    public TLDCSweetBodySpace getBody() {
        return body;
    }
}
