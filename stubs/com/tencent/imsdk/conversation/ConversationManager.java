// Stand-in for the Tencent IM SDK internal conversation manager: the logged-in user's conversation
// list in memory (last message, unread count from MessageCenter, pin, @ mentions), firing its
// ConversationListener on the main thread as the SDK does. Pins are kept on the relay too (POST /im/pin)
// and come back at login with the conversations (/im/history).
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageCenter;
import com.tencent.imsdk.relationship.RelationshipManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationManager {
    private static final String AT_ALL = "__kImSDK_MesssageAtALL__";
    private static final ConversationManager INSTANCE = new ConversationManager();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** The IDs of the pinned conversations, also of those not here yet. */
    private final Set<String> pinned = new HashSet<>();
    private volatile ConversationListener listener;
    private long orderCounter;
    private long totalUnread;

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    private static String idOf(ConversationKey key) {
        return (key.getConversationType() == ConversationKey.TYPE_GROUP ? "group_" : "c2c_") + key.getConversationID();
    }

    private static void post(Runnable task) {
        BaseManager.getInstance().runOnMain(task);
    }

    public void nativeSetConversationListener(ConversationListener listener) {
        this.listener = listener;
    }

    /** A message was stored, sent or received: its conversation is created or moved to the top. */
    public void onMessage(Message message) {
        String id = message.getConversationID();
        boolean created;
        synchronized (this) {
            Conversation conversation = conversations.get(id);
            created = conversation == null;
            if (created) {
                ConversationKey key = new ConversationKey();
                boolean group = message.getMessageType() == Message.MESSAGE_TYPE_GROUP;
                key.setConversationType(group ? ConversationKey.TYPE_GROUP : ConversationKey.TYPE_C2C);
                key.setConversationID(group ? message.getGroupID() : message.getReceiverUserID());
                conversation = new Conversation(key);
                if (!group) conversation.setC2cRemark(RelationshipManager.getInstance().getRemark(key.getConversationID()));
                conversation.setPinned(pinned.contains(id));
                conversations.put(id, conversation);
            }
            if (!message.isMessageSender()) {
                if (message.getMessageType() == Message.MESSAGE_TYPE_GROUP) {
                    if (message.getGroupFaceUrl() != null) conversation.setGroupFaceUrl(message.getGroupFaceUrl());
                    List<String> at = message.getGroupAtUserList();
                    boolean me = at.contains(BaseManager.getInstance().getLoginUser()), all = at.contains(AT_ALL);
                    if (me || all) {
                        int type = me && all ? ConversationAtInfo.AT_ALL_AT_ME : me ? ConversationAtInfo.AT_ME : ConversationAtInfo.AT_ALL;
                        conversation.getConversationAtInfoList().add(new ConversationAtInfo(message.getSeq(), type));
                    }
                } else {
                    if (message.getNickName() != null) conversation.setC2cNickname(message.getNickName());
                    if (message.getFaceUrl() != null) conversation.setC2cFaceUrl(message.getFaceUrl());
                }
            }
            conversation.setOrderKey(++orderCounter);
        }
        update(id, created);
    }

    /** Read marks or a revoke changed the conversation's messages. */
    public void refresh(String conversationID) {
        synchronized (this) {
            if (!conversations.containsKey(conversationID)) return;
        }
        update(conversationID, false);
    }

    /** Nickname, face or remark of a one-to-one peer changed; a null argument keeps the old value. */
    public void updateUser(String userID, String nickName, String faceUrl, String remark) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get("c2c_" + userID);
            if (conversation == null) return;
            // As the SDK does, only a real change is told (the app asks for profiles on every change it hears).
            if ((nickName == null || nickName.equals(conversation.getC2cNickname())) && (faceUrl == null
                    || faceUrl.equals(conversation.getC2cFaceUrl())) && (remark == null || remark.equals(conversation.getC2cRemark()))) return;
            if (nickName != null) conversation.setC2cNickname(nickName);
            if (faceUrl != null) conversation.setC2cFaceUrl(faceUrl);
            if (remark != null) conversation.setC2cRemark(remark);
        }
        update("c2c_" + userID, false);
    }

    private void update(String id, boolean created) {
        Conversation conversation;
        long total = 0;
        boolean totalChanged;
        synchronized (this) {
            conversation = conversations.get(id);
            if (conversation == null) return;
            conversation.setLastMessage(MessageCenter.getInstance().getLastMessage(id));
            conversation.setUnreadMessageCount(MessageCenter.getInstance().countUnread(id));
            if (conversation.getUnreadMessageCount() == 0) conversation.getConversationAtInfoList().clear();
            for (Conversation c : conversations.values()) total += c.getUnreadMessageCount();
            totalChanged = total != totalUnread;
            totalUnread = total;
        }
        List<Conversation> changed = Collections.singletonList(conversation);
        long unread = total;
        post(() -> {
            ConversationListener l = listener;
            if (l == null) return;
            if (created) l.onNewConversation(new ArrayList<>(changed));
            else l.onConversationChanged(new ArrayList<>(changed));
            if (totalChanged) l.onUnreadMessageCountChanged(new UnreadMessageCountResult(unread));
        });
    }

    public void notifySync(boolean started, boolean ok) {
        post(() -> {
            ConversationListener l = listener;
            if (l == null) return;
            if (started) l.onSyncServerStart();
            else if (ok) l.onSyncServerFinish();
            else l.onSyncServerFailed();
        });
    }

    /** Pinned first, then the most recently active; nextSeq is the position to go on from. */
    public void nativeGetConversationList(long nextSeq, int count, IMCallback<ConversationResult> callback) {
        List<Conversation> all;
        synchronized (this) {
            all = new ArrayList<>(conversations.values());
        }
        all.sort(Comparator.comparing(Conversation::isPinned).thenComparingLong(Conversation::getOrderKey).reversed());
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(all.size(), from + Math.max(count, 0));
        ConversationResult result = new ConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        post(() -> callback.success(result));
    }

    public void nativeGetConversationInfo(ConversationKey key, IMCallback<Conversation> callback) {
        Conversation conversation = find(key);
        post(() -> {
            if (conversation != null) callback.success(conversation);
            else callback.fail(6017, "conversation not found");
        });
    }

    private synchronized Conversation find(ConversationKey key) {
        if (key.getConversationType() != 0) return conversations.get(idOf(key));
        for (Conversation c : conversations.values()) {
            if (c.getConversationKey().getConversationID().equals(key.getConversationID())) return c;
        }
        return null;
    }

    /** Marks every one-to-one and/or group conversation read. */
    public void clearUnreadMessage(boolean c2c, boolean group, IMCallback<?> callback) {
        List<String> ids = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Conversation> e : conversations.entrySet()) {
                boolean isGroup = e.getValue().getConversationKey().getConversationType() == ConversationKey.TYPE_GROUP;
                if (isGroup ? group : c2c) ids.add(e.getKey());
            }
        }
        for (String id : ids) MessageCenter.getInstance().markRead(id, m -> true, null);
        if (callback != null) post(() -> callback.success(null));
    }

    public void deleteConversationList(List<ConversationKey> keys, boolean clearMessages, IMCallback<?> callback) {
        // As the IM service does, a deleted one-to-one conversation leaves the user's history on the relay too.
        JSONArray peers = new JSONArray();
        for (ConversationKey key : keys) if (key.getConversationType() == ConversationKey.TYPE_C2C) peers.put(key.getConversationID());
        String self = BaseManager.getInstance().getLoginUser();
        if (peers.length() > 0 && self != null) BaseManager.getInstance().runInBackground(() -> {
            try {
                BaseManager.getInstance().post("/im/delete", new JSONObject().put("userID", self).put("peers", peers));
            } catch (IOException | JSONException e) {
                // unreachable relay: the conversation comes back at the next login
            }
        });
        long total = 0;
        synchronized (this) {
            for (ConversationKey key : keys) {
                conversations.remove(idOf(key));
                pinned.remove(idOf(key));
                if (clearMessages) MessageCenter.getInstance().deleteMessages(idOf(key));
            }
            for (Conversation c : conversations.values()) total += c.getUnreadMessageCount();
            boolean totalChanged = total != totalUnread;
            totalUnread = total;
            long unread = total;
            post(() -> {
                ConversationListener l = listener;
                if (l != null && totalChanged) l.onUnreadMessageCountChanged(new UnreadMessageCountResult(unread));
                if (callback != null) callback.success(null);
            });
        }
    }

    public void pinConversation(ConversationKey key, boolean pinned, IMCallback<?> callback) {
        Conversation conversation = find(key);
        if (conversation == null) {
            post(() -> callback.fail(6017, "conversation not found"));
            return;
        }
        String id = idOf(conversation.getConversationKey()), self = BaseManager.getInstance().getLoginUser();
        synchronized (this) {
            conversation.setPinned(pinned);
            if (pinned) this.pinned.add(id);
            else this.pinned.remove(id);
        }
        BaseManager.getInstance().runInBackground(() -> {
            try {
                BaseManager.getInstance().post("/im/pin", new JSONObject().put("userID", self).put("conversationID", id).put("pinned", pinned));
            } catch (IOException | JSONException e) {
                // unreachable relay: the pin holds for this session only
            }
        });
        update(id, false);
        post(() -> callback.success(null));
    }

    /** Login: the conversations the relay keeps pinned for the user, here or still to come. */
    public void restorePins(JSONArray ids) {
        List<String> here = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; ids != null && i < ids.length(); i++) pinned.add(ids.optString(i));
            for (String id : pinned) {
                Conversation c = conversations.get(id);
                if (c != null && !c.isPinned()) {
                    c.setPinned(true);
                    here.add(id);
                }
            }
        }
        for (String id : here) update(id, false);
    }

    /** Logout: nothing of the last user stays. */
    public synchronized void clear() {
        conversations.clear();
        pinned.clear();
        totalUnread = 0;
    }
}
