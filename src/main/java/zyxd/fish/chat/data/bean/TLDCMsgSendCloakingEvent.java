package zyxd.fish.chat.data.bean;

public class TLDCMsgSendCloakingEvent {

    private String v;

    public String getV() {
        return v;
    }
}
