// Stand-in for the Tencent IM SDK (V2TIM) message manager: creates and sends messages through the
// relay (POST /im/send, /im/revoke), keeps history and read marks in the internal MessageCenter (joined on a
// conversation's first read by what the relay kept, POST /im/history), and
// hands messages relayed from other users to the listeners on the main thread.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageCenter;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    private static final int ERR_NOT_LOGIN = 6014, ERR_INVALID_PARAMETERS = 6017, ERR_REVOKE_TIME_LIMIT = 20016;
    private static final long REVOKE_LIMIT_SECONDS = 120;
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final BaseManager base = BaseManager.getInstance();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    private static V2TIMMessage create(MessageBaseElement element) {
        V2TIMMessage message = new V2TIMMessage();
        message.getMessage().addElement(element);
        // As in the SDK, a message made here is the logged-in user's own from the start (isSelf), before it is sent.
        message.getMessage().setMessageSender(true);
        message.getMessage().setSenderUserID(BaseManager.getInstance().getLoginUser());
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        TextElement element = new TextElement();
        element.setTextContent(text);
        return create(element);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        CustomElement element = new CustomElement();
        element.setData(data);
        return create(element);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return create(new ImageElement(imagePath));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return create(new SoundElement(soundPath, duration));
    }

    private void error(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) base.runOnMain(() -> callback.onError(code, desc));
    }

    /** A group message when groupID is set, else a one-to-one message to receiver. Answers the msgID. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        Message m = message.getMessage();
        String self = base.getLoginUser();
        boolean group = groupID != null && !groupID.isEmpty();
        if (self == null) {
            error(callback, ERR_NOT_LOGIN, "sdk not login");
            return m.getMsgID();
        }
        if (!group && (receiver == null || receiver.isEmpty())) {
            error(callback, ERR_INVALID_PARAMETERS, "receiver and groupID are both empty");
            return m.getMsgID();
        }
        m.setSenderUserID(self);
        m.setMessageSender(true);
        m.setGroupID(group ? groupID : "");
        m.setReceiverUserID(group ? "" : receiver);
        m.setPriority(priority);
        m.setOnlineUserOnly(onlineUserOnly);
        m.setOfflinePushInfo(offlinePushInfo == null ? null : offlinePushInfo.info);
        m.setTimestamp(base.getServerTime());
        m.setMessageStatus(Message.STATUS_SENDING);
        if (!onlineUserOnly) {
            MessageCenter.getInstance().saveMessage(m);
            ConversationManager.getInstance().onMessage(m);
        }
        base.runInBackground(() -> {
            JSONObject reply;
            try {
                reply = base.post("/im/send", new JSONObject().put("from", self).put("to", group ? "" : receiver)
                        .put("groupID", group ? groupID : "").put("msg", m.toJson()));
            } catch (IOException | JSONException e) {
                reply = new JSONObject();
                try {
                    reply.put("code", BaseManager.ERR_NETWORK).put("desc", String.valueOf(e.getMessage()));
                } catch (JSONException ignored) {
                    // a literal key and string value cannot fail
                }
            }
            JSONObject result = reply;
            base.runOnMain(() -> {
                int code = result.optInt("code");
                if (code == 0) {
                    m.setSeq(result.optLong("seq"));
                    m.setTimestamp(result.optLong("timestamp", m.getTimestamp()));
                    m.setNickName(result.optString("nickName", m.getNickName()));
                    m.setFaceUrl(result.optString("faceUrl", m.getFaceUrl()));
                }
                m.setMessageStatus(code == 0 ? Message.STATUS_SEND_SUCC : Message.STATUS_SEND_FAIL);
                if (!onlineUserOnly) {
                    MessageCenter.getInstance().saveMessage(m);
                    ConversationManager.getInstance().refresh(m.getConversationID());
                }
                if (callback == null) return;
                if (code != 0) {
                    callback.onError(code, result.optString("desc"));
                    return;
                }
                callback.onProgress(100);
                callback.onSuccess(message);
            });
        });
        return m.getMsgID();
    }

    private void insert(V2TIMMessage message, String userID, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        String self = base.getLoginUser();
        if (self == null) {
            error(callback, ERR_NOT_LOGIN, "sdk not login");
            return;
        }
        Message m = message.getMessage();
        m.setSenderUserID(sender);
        m.setMessageSender(self.equals(sender));
        m.setGroupID(groupID);
        m.setReceiverUserID(userID);
        m.setTimestamp(base.getServerTime());
        m.setMessageStatus(Message.STATUS_LOCAL_IMPORTED);
        m.setSelfRead(true);
        MessageCenter.getInstance().saveMessage(m);
        ConversationManager.getInstance().onMessage(m);
        if (callback != null) base.runOnMain(() -> callback.onSuccess(message));
    }

    /** Stores a message only on this device (nothing is relayed); it counts as read. */
    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        insert(message, userID, "", sender, callback);
    }

    public void insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        insert(message, "", groupID, sender, callback);
    }

    /** Older pages come newest first, newer pages oldest first. */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (base.getLoginUser() == null) {
            error(callback, ERR_NOT_LOGIN, "sdk not login");
            return;
        }
        String groupID = option.getGroupID();
        boolean group = groupID != null && !groupID.isEmpty();
        String id = group ? "group_" + groupID : "c2c_" + option.getUserID();
        boolean older = option.getGetType() == 1 || option.getGetType() == 3;
        Message last = option.getLastMsg() == null ? null : option.getLastMsg().getMessage();
        Runnable answer = () -> {
            List<V2TIMMessage> page = new ArrayList<>();
            for (Message m : MessageCenter.getInstance().getMessages(id, option.getCount(), last, option.getLastMsgSeq(), older)) {
                page.add(new V2TIMMessage(m));
            }
            callback.onSuccess(page);
        };
        if (!MessageCenter.getInstance().firstFetch(id)) {
            base.runOnMain(answer);
            return;
        }
        // The conversation's messages kept by the relay (sent before this session or on another device) join this device's.
        String self = base.getLoginUser();
        base.runInBackground(() -> {
            try {
                JSONArray kept = base.post("/im/history", new JSONObject().put("userID", self)
                        .put("peer", group ? "" : option.getUserID()).put("groupID", group ? groupID : "")).optJSONArray("messages");
                for (int i = 0; kept != null && i < kept.length(); i++) {
                    MessageCenter.getInstance().saveFetched(Message.fromJson(kept.getJSONObject(i), self));
                }
            } catch (IOException | JSONException e) {
                // unreachable relay: this device's messages are answered
            }
            base.runOnMain(answer);
        });
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGroupID(groupID);
        option.setCount(count);
        option.setLastMsg(lastMsg);
        getHistoryMessageList(option, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        MessageCenter.getInstance().setC2CMessageRead(userID, 0, new IMCallback<Object>(callback));
    }

    /** Deletes the messages from this device's history. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        for (V2TIMMessage message : messages) {
            String conversationID = MessageCenter.getInstance().deleteMessage(message.getMsgID());
            if (conversationID != null) ConversationManager.getInstance().refresh(conversationID);
        }
        if (callback != null) base.runOnMain(callback::onSuccess);
    }

    /** Only one's own sent message, within two minutes of sending. */
    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        Message m = message.getMessage();
        String self = base.getLoginUser();
        if (self == null || !m.isMessageSender() || m.getMessageStatus() != Message.STATUS_SEND_SUCC) {
            base.runOnMain(() -> callback.onError(ERR_INVALID_PARAMETERS, "message cannot be revoked"));
            return;
        }
        if (base.getServerTime() - m.getTimestamp() > REVOKE_LIMIT_SECONDS) {
            base.runOnMain(() -> callback.onError(ERR_REVOKE_TIME_LIMIT, "revoke time limit exceeded"));
            return;
        }
        base.runInBackground(() -> {
            int code;
            String desc;
            try {
                JSONObject reply = base.post("/im/revoke", new JSONObject().put("from", self).put("to", m.getReceiverUserID())
                        .put("groupID", m.getGroupID()).put("msgID", m.getMsgID()));
                code = reply.optInt("code");
                desc = reply.optString("desc");
            } catch (IOException | JSONException e) {
                code = BaseManager.ERR_NETWORK;
                desc = String.valueOf(e.getMessage());
            }
            int c = code;
            String d = desc;
            base.runOnMain(() -> {
                if (c != 0) {
                    callback.onError(c, d);
                    return;
                }
                m.revoke(self);
                ConversationManager.getInstance().refresh(m.getConversationID());
                callback.onSuccess();
            });
        });
    }

    /** A message relayed from another user (main thread). */
    void onReceive(Message m) {
        if (!m.isOnlineUserOnly()) {
            MessageCenter.getInstance().saveMessage(m);
            ConversationManager.getInstance().onMessage(m);
        }
        V2TIMMessage message = new V2TIMMessage(m);
        for (V2TIMAdvancedMsgListener listener : listeners) listener.onRecvNewMessage(message);
    }

    /** Another user revoked one of their messages (main thread). */
    void onRevoked(String msgID, String operator) {
        Message m = MessageCenter.getInstance().findMessage(msgID);
        if (m != null) {
            m.revoke(operator);
            ConversationManager.getInstance().refresh(m.getConversationID());
        }
        V2TIMUserFullInfo user = new V2TIMUserFullInfo();
        user.userID = operator;
        user.nickName = m == null ? null : m.getNickName();
        for (V2TIMAdvancedMsgListener listener : listeners) listener.onRecvMessageRevoked(msgID, user, "");
    }
}
