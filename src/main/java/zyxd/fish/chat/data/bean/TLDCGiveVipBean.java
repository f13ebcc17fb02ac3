package zyxd.fish.chat.data.bean;

public class TLDCGiveVipBean {
    private TLDCGiveVipBeanBody body;

    public TLDCGiveVipBeanBody getBody() {
        return body;
    }
}
