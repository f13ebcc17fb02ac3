// Stand-in for the Tencent IM SDK (V2TIM) message: the public view of an internal message.Message.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = Message.STATUS_SENDING;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = Message.STATUS_SEND_SUCC;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = Message.STATUS_SEND_FAIL;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = Message.STATUS_LOCAL_IMPORTED;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = Message.STATUS_LOCAL_REVOKED;

    private final Message message;

    public V2TIMMessage() {
        this(new Message());
    }

    V2TIMMessage(Message message) {
        this.message = message;
    }

    /** The internal message (reached from this package, as the SDK's own helpers do). */
    Message getMessage() {
        return message;
    }

    public String getMsgID() {
        return message.getMsgID();
    }

    /** Seconds. */
    public long getTimestamp() {
        return message.getTimestamp();
    }

    public long getSeq() {
        return message.getSeq();
    }

    public String getSender() {
        return message.getSenderUserID();
    }

    /** The peer of a one-to-one message; null for a group message. */
    public String getUserID() {
        return message.getMessageType() == Message.MESSAGE_TYPE_C2C ? message.getReceiverUserID() : null;
    }

    public String getGroupID() {
        return message.getMessageType() == Message.MESSAGE_TYPE_GROUP ? message.getGroupID() : null;
    }

    public String getNickName() {
        return message.getNickName();
    }

    public String getFaceUrl() {
        return message.getFaceUrl();
    }

    public int getStatus() {
        return message.getMessageStatus();
    }

    public boolean isSelf() {
        return message.isMessageSender();
    }

    public boolean isRead() {
        return message.isMessageSender() || message.isSelfRead();
    }

    /** Who revoked the message, null while it is not revoked. */
    public V2TIMUserFullInfo getRevokerInfo() {
        if (message.getRevokerUserID() == null) return null;
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = message.getRevokerUserID();
        return info;
    }

    public List<String> getGroupAtUserList() {
        return message.getGroupAtUserList();
    }

    /** "" when the sender set none, as the app reads it without a null check. */
    public String getCloudCustomData() {
        String data = message.getCloudCustomString();
        return data == null ? "" : data;
    }

    public void setCloudCustomData(String data) {
        message.setCloudCustomString(data);
    }

    public String getLocalCustomData() {
        return message.getLocalCustomString();
    }

    public void setLocalCustomData(String data) {
        message.setLocalCustomString(data);
    }

    public int getLocalCustomInt() {
        return message.getLocalCustomNumber();
    }

    public void setLocalCustomInt(int value) {
        message.setLocalCustomNumber(value);
    }

    private MessageBaseElement first() {
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        return elements.isEmpty() ? null : elements.get(0);
    }

    public V2TIMTextElem getTextElem() {
        return first() instanceof TextElement ? new V2TIMTextElem((TextElement) first()) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return first() instanceof CustomElement ? new V2TIMCustomElem((CustomElement) first()) : null;
    }

    public V2TIMImageElem getImageElem() {
        return first() instanceof ImageElement ? new V2TIMImageElem((ImageElement) first()) : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return first() instanceof SoundElement ? new V2TIMSoundElem((SoundElement) first()) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof V2TIMMessage && ((V2TIMMessage) o).message == message;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }
}
