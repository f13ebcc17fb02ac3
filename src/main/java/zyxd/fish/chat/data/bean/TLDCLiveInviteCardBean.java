package zyxd.fish.chat.data.bean;

public class TLDCLiveInviteCardBean {
    private TLDCLiveInviteCardBeanBody body;

    public TLDCLiveInviteCardBeanBody getBody() {
        return body;
    }
}
