package zyxd.fish.chat.data.bean;

public class TLDCLiveInviteCardBean {

}
