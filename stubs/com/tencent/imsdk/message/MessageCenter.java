// Stand-in for the Tencent IM SDK internal message store: the logged-in user's messages, in memory,
// per conversation ("c2c_<peer>" / "group_<groupID>"), oldest first; read marks feed the unread counts.
package com.tencent.imsdk.message;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();
    private final Map<String, List<Message>> history = new HashMap<>();
    private final Set<String> fetched = new HashSet<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a message in time order, within one second in the relay's seq order (the order sent, whichever came in
     * first); a message already stored under the same msgID is replaced.
     */
    public synchronized void saveMessage(Message message) {
        List<Message> list = history.computeIfAbsent(message.getConversationID(), k -> new ArrayList<>());
        list.removeIf(m -> m.getMsgID().equals(message.getMsgID()));
        int i = list.size();
        while (i > 0 && (list.get(i - 1).getTimestamp() > message.getTimestamp() || list.get(i - 1).getTimestamp() == message.getTimestamp()
                && message.getSeq() > 0 && list.get(i - 1).getSeq() > message.getSeq())) i--;
        list.add(i, message);
    }

    /** True the first time in a session: the conversation's history is then fetched from the relay. */
    public synchronized boolean firstFetch(String conversationID) {
        return fetched.add(conversationID);
    }

    /** Stores a message fetched from the relay's history unless this device already has it; it counts as read. */
    public synchronized void saveFetched(Message message) {
        if (findMessage(message.getMsgID()) != null) return;
        message.setSelfRead(true);
        saveMessage(message);
    }

    public synchronized Message findMessage(String msgID) {
        for (List<Message> list : history.values()) {
            for (Message message : list) if (message.getMsgID().equals(msgID)) return message;
        }
        return null;
    }

    public synchronized Message getLastMessage(String conversationID) {
        List<Message> list = history.get(conversationID);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Up to count messages next to the anchor (lastMsg, else lastMsgSeq, else the newest end): older ones
     * newest first, or newer ones oldest first.
     */
    public synchronized List<Message> getMessages(String conversationID, int count, Message lastMsg, long lastMsgSeq, boolean older) {
        List<Message> list = history.getOrDefault(conversationID, Collections.emptyList());
        List<Message> page = new ArrayList<>();
        int anchor = lastMsg != null ? list.indexOf(findIn(list, lastMsg.getMsgID())) : -1;
        if (older) {
            for (int i = list.size() - 1; i >= 0 && page.size() < count; i--) {
                Message m = list.get(i);
                if (lastMsg != null ? i < anchor : lastMsgSeq <= 0 || m.getSeq() <= lastMsgSeq) page.add(m);
            }
        } else {
            for (int i = 0; i < list.size() && page.size() < count; i++) {
                Message m = list.get(i);
                if (lastMsg != null ? i > anchor : lastMsgSeq <= 0 || m.getSeq() >= lastMsgSeq) page.add(m);
            }
        }
        return page;
    }

    private static Message findIn(List<Message> list, String msgID) {
        for (Message m : list) if (m.getMsgID().equals(msgID)) return m;
        return null;
    }

    /** Messages from others not yet read and not revoked. */
    public synchronized int countUnread(String conversationID) {
        int count = 0;
        for (Message m : history.getOrDefault(conversationID, Collections.emptyList())) {
            if (!m.isMessageSender() && !m.isSelfRead() && m.getMessageStatus() != Message.STATUS_LOCAL_REVOKED) count++;
        }
        return count;
    }

    /** Removes one message; answers its conversation ID, or null when it was not stored. */
    public synchronized String deleteMessage(String msgID) {
        for (Map.Entry<String, List<Message>> e : history.entrySet()) {
            if (e.getValue().removeIf(m -> m.getMsgID().equals(msgID))) return e.getKey();
        }
        return null;
    }

    public synchronized void deleteMessages(String conversationID) {
        history.remove(conversationID);
    }

    public synchronized void clear() {
        history.clear();
        fetched.clear();
    }

    /** Marks read the one-to-one messages from userID up to timestamp (0: all). */
    public void setC2CMessageRead(String userID, long timestamp, IMCallback<?> callback) {
        markRead("c2c_" + userID, m -> timestamp == 0 || m.getTimestamp() <= timestamp, callback);
    }

    /** Marks read the group's messages up to seq (0: all). */
    public void setGroupMessageRead(String groupID, long seq, IMCallback<?> callback) {
        markRead("group_" + groupID, m -> seq == 0 || m.getSeq() <= seq, callback);
    }

    public void markRead(String conversationID, Predicate<Message> upTo, IMCallback<?> callback) {
        if (!BaseManager.getInstance().isInited()) {
            if (callback != null) BaseManager.getInstance().runOnMain(() -> callback.fail(6014, "sdk not login"));
            return;
        }
        synchronized (this) {
            for (Message m : history.getOrDefault(conversationID, Collections.emptyList())) {
                if (upTo.test(m)) m.setSelfRead(true);
            }
        }
        ConversationManager.getInstance().refresh(conversationID);
        if (callback != null) BaseManager.getInstance().runOnMain(() -> callback.success(null));
    }
}
