// Stand-in for the Tencent IM SDK internal message: what the SDK keeps for one message, and its relay
// JSON (see the stand-in's /im/send contract).
package com.tencent.imsdk.message;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Message {
    public static final int MESSAGE_TYPE_C2C = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;
    public static final int STATUS_SENDING = 1, STATUS_SEND_SUCC = 2, STATUS_SEND_FAIL = 3, STATUS_LOCAL_IMPORTED = 5,
            STATUS_LOCAL_REVOKED = 6;
    private static final Random RANDOM = new Random();

    private final List<MessageBaseElement> elements = new ArrayList<>();
    private final List<String> groupAtUserList = new ArrayList<>();
    private String msgID = UUID.randomUUID().toString();
    private long random = RANDOM.nextInt() & 0xffffffffL;
    private long timestamp = System.currentTimeMillis() / 1000;
    private long seq;
    private int messageType = MESSAGE_TYPE_C2C;
    private String senderUserID;
    private String receiverUserID;
    private String groupID;
    private String nickName;
    private String faceUrl;
    private String groupFaceUrl;
    private String cloudCustomString;
    private String revokerUserID;
    private String localCustomString;
    private int localCustomNumber;
    private int status;
    private int priority;
    private boolean messageSender;
    private boolean selfRead;
    private boolean onlineUserOnly;
    private MessageOfflinePushInfo offlinePushInfo;

    public List<MessageBaseElement> getMessageBaseElements() {
        return elements;
    }

    public void addElement(MessageBaseElement element) {
        elements.add(element);
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getRandom() {
        return random;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSenderUserID() {
        return senderUserID;
    }

    public void setSenderUserID(String senderUserID) {
        this.senderUserID = senderUserID;
    }

    /** The peer of a one-to-one message: the receiver when this user sent it, else the sender. */
    public String getReceiverUserID() {
        return receiverUserID;
    }

    public void setReceiverUserID(String receiverUserID) {
        this.receiverUserID = receiverUserID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
        messageType = groupID == null || groupID.isEmpty() ? MESSAGE_TYPE_C2C : MESSAGE_TYPE_GROUP;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    /** The family group's picture, as the relay gives it with a group message. */
    public String getGroupFaceUrl() {
        return groupFaceUrl;
    }

    /** Who revoked this message, null while it is not revoked. */
    public String getRevokerUserID() {
        return revokerUserID;
    }

    /** Marks the message revoked by userID. */
    public void revoke(String userID) {
        revokerUserID = userID;
        status = STATUS_LOCAL_REVOKED;
    }

    public String getCloudCustomString() {
        return cloudCustomString;
    }

    public void setCloudCustomString(String cloudCustomString) {
        this.cloudCustomString = cloudCustomString;
    }

    public String getLocalCustomString() {
        return localCustomString;
    }

    public void setLocalCustomString(String localCustomString) {
        this.localCustomString = localCustomString;
    }

    public int getLocalCustomNumber() {
        return localCustomNumber;
    }

    public void setLocalCustomNumber(int localCustomNumber) {
        this.localCustomNumber = localCustomNumber;
    }

    public int getMessageStatus() {
        return status;
    }

    public void setMessageStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isMessageSender() {
        return messageSender;
    }

    public void setMessageSender(boolean messageSender) {
        this.messageSender = messageSender;
    }

    public boolean isSelfRead() {
        return selfRead;
    }

    public void setSelfRead(boolean selfRead) {
        this.selfRead = selfRead;
    }

    public boolean isOnlineUserOnly() {
        return onlineUserOnly;
    }

    public void setOnlineUserOnly(boolean onlineUserOnly) {
        this.onlineUserOnly = onlineUserOnly;
    }

    public MessageOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public void setOfflinePushInfo(MessageOfflinePushInfo offlinePushInfo) {
        this.offlinePushInfo = offlinePushInfo;
    }

    /** The conversation this message belongs to, as "c2c_&lt;peer&gt;" or "group_&lt;groupID&gt;". */
    public String getConversationID() {
        return messageType == MESSAGE_TYPE_GROUP ? "group_" + groupID : "c2c_" + receiverUserID;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray elems = new JSONArray();
        for (MessageBaseElement element : elements) elems.put(element.toJson());
        JSONObject json = new JSONObject().put("msgID", msgID).put("random", random).put("timestamp", timestamp)
                .put("seq", seq).put("sender", senderUserID).put("userID", receiverUserID)
                .put("groupID", groupID == null ? "" : groupID).put("nickName", nickName).put("faceUrl", faceUrl)
                .put("cloudCustomData", cloudCustomString).put("priority", priority)
                .put("onlineUserOnly", onlineUserOnly).put("groupAtUserList", new JSONArray(groupAtUserList))
                .put("elems", elems);
        if (offlinePushInfo != null && !offlinePushInfo.isDisablePush()) {
            byte[] ext = offlinePushInfo.getExt();
            json.put("offlinePush", new JSONObject().put("title", offlinePushInfo.getTitle())
                    .put("desc", offlinePushInfo.getDescription())
                    .put("ext", ext == null ? "" : Base64.encodeToString(ext, Base64.NO_WRAP)));
        }
        return json;
    }

    /** A message another user sent to this one (selfUserID), as relayed. */
    public static Message fromJson(JSONObject json, String selfUserID) {
        Message message = new Message();
        message.msgID = json.optString("msgID", message.msgID);
        message.random = json.optLong("random", message.random);
        message.timestamp = json.optLong("timestamp", message.timestamp);
        message.seq = json.optLong("seq");
        message.status = STATUS_SEND_SUCC;
        message.senderUserID = json.optString("sender");
        message.messageSender = message.senderUserID.equals(selfUserID);
        message.receiverUserID = message.messageSender ? json.optString("userID") : message.senderUserID;
        message.setGroupID(json.optString("groupID"));
        message.nickName = json.optString("nickName", null);
        message.faceUrl = json.optString("faceUrl", null);
        message.groupFaceUrl = json.optString("groupFaceUrl", null);
        message.cloudCustomString = json.optString("cloudCustomData", null);
        message.priority = json.optInt("priority");
        message.onlineUserOnly = json.optBoolean("onlineUserOnly");
        JSONArray at = json.optJSONArray("groupAtUserList");
        for (int i = 0; at != null && i < at.length(); i++) message.groupAtUserList.add(at.optString(i));
        JSONArray elems = json.optJSONArray("elems");
        for (int i = 0; elems != null && i < elems.length(); i++) {
            MessageBaseElement element = MessageBaseElement.fromJson(elems.optJSONObject(i));
            if (element != null) message.elements.add(element);
        }
        JSONObject push = json.optJSONObject("offlinePush");
        if (push != null) {
            message.offlinePushInfo = new MessageOfflinePushInfo();
            message.offlinePushInfo.setTitle(push.optString("title"));
            message.offlinePushInfo.setDescription(push.optString("desc"));
            message.offlinePushInfo.setExt(Base64.decode(push.optString("ext"), Base64.NO_WRAP));
        }
        return message;
    }
}
