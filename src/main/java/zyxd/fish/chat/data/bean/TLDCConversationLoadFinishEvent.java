package zyxd.fish.chat.data.bean;

public class TLDCConversationLoadFinishEvent {


    public TLDCConversationLoadFinishEvent() {
    }
}
