package zyxd.fish.chat.data.bean;

public class TLDCSendMessageBean {

    private String imMessage;
    private long userId;
    private String content;
    private String groupId;
    private long familyGroupId;
    private String a;
    private long b;
    private String c;
    private int d;
    private String e;

    public TLDCSendMessageBean(String a, long b, String c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public TLDCSendMessageBean(String a, long userId, String content, int d, String e) {
        this.a = a;
        this.userId = userId;
        this.content = content;
        this.d = d;
        this.e = e;
    }

    public String getImMessage() {
        return imMessage;
    }

    public long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getFamilyGroupId() {
        return familyGroupId;
    }
}
