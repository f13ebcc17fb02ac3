package zyxd.fish.chat.data.bean;

public class TLDCAVCallMsgBean {

    private String title;
    private String content;
    private String inviteUser;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInviteUser() {
        return inviteUser;
    }
}
