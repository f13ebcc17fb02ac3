package zyxd.fish.chat.data.bean;

public class TLDCSameCityBean {

    private TLDCSameCityBody body;

    public TLDCSameCityBody getBody() {
        return body;
    }
}
