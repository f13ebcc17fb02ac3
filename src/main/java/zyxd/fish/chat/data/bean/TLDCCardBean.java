package zyxd.fish.chat.data.bean;

public class TLDCCardBean {

    private TLDCCardBodyBean body;

    public TLDCCardBodyBean getBody() {
        return body;
    }
}
