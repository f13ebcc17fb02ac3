package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TLDCImPageInfo;

/**
 * One message waiting in MessageSendQueue: the message, who it goes to, its text, the send code
 * the server check is told, and for family chats the IM group and family ids.
 */
public class TLDCSendMessageBean {

    private TLCFMsgBean imMessage;
    private long userId;
    private String content;
    private int sendCode;
    private TLDCImPageInfo pageInfo;
    private String groupId = "";
    private long familyGroupId;

    public TLDCSendMessageBean(TLCFMsgBean imMessage, long userId, String content, int sendCode) {
        this.imMessage = imMessage;
        this.userId = userId;
        this.content = content == null ? "" : content;
        this.sendCode = sendCode;
    }

    public TLDCSendMessageBean(TLCFMsgBean imMessage, long userId, String content, int sendCode, TLDCImPageInfo pageInfo) {
        this(imMessage, userId, content, sendCode);
        this.pageInfo = pageInfo;
    }

    public TLDCSendMessageBean(TLCFMsgBean imMessage, long userId, String content, int sendCode, TLDCImPageInfo pageInfo, String groupId, long familyGroupId) {
        this(imMessage, userId, content, sendCode, pageInfo);
        this.groupId = groupId == null ? "" : groupId;
        this.familyGroupId = familyGroupId;
    }

    public TLCFMsgBean getImMessage() {
        return imMessage;
    }

    public long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getSendCode() {
        return sendCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getFamilyGroupId() {
        return familyGroupId;
    }
}
