// Stand-in for the Tencent IM SDK (V2TIM) entry point: login/logout against the backend stand-in
// (POST /im/login with the user id and the signature the backend issued), then brings the conversations the relay
// kept (POST /im/history) and, while logged in, a
// background thread polls the relay (POST /im/poll) and delivers what other users sent on the main
// thread. Relay contract: POST <System property app.backend>/im/..., JSON.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageCenter;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.relationship.RelationshipManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1, V2TIM_STATUS_LOGINING = 2, V2TIM_STATUS_LOGOUT = 3;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    private final BaseManager base = BaseManager.getInstance();
    private volatile int loginStatus = V2TIM_STATUS_LOGOUT;
    private volatile Thread poller;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return V2TIMSignalingManager.INSTANCE;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return V2TIMOfflinePushManager.INSTANCE;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!simpleListeners.contains(listener)) simpleListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleListeners.remove(listener);
    }

    public String getLoginUser() {
        return base.getLoginUser();
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /** Seconds, server clock. */
    public long getServerTime() {
        return base.getServerTime();
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID.equals(base.getLoginUser())) {
            base.runOnMain(callback::onSuccess);
            return;
        }
        if (base.getLoginUser() != null) clearSession();
        loginStatus = V2TIM_STATUS_LOGINING;
        base.runInBackground(() -> {
            int code;
            String desc;
            long serverTime = 0;
            try {
                JSONObject reply = base.post("/im/login", new JSONObject().put("userID", userID).put("userSig", userSig));
                code = reply.optInt("code");
                desc = reply.optString("desc");
                serverTime = reply.optLong("serverTime");
            } catch (IOException | JSONException e) {
                code = BaseManager.ERR_NETWORK;
                desc = String.valueOf(e.getMessage());
            }
            int c = code;
            String d = desc;
            long time = serverTime;
            base.runOnMain(() -> {
                if (c != 0) {
                    loginStatus = V2TIM_STATUS_LOGOUT;
                    callback.onError(c, d);
                    return;
                }
                base.setLoginUser(userID, time);
                loginStatus = V2TIM_STATUS_LOGINED;
                ConversationManager.getInstance().notifySync(true, true);
                Thread thread = new Thread(() -> poll(userID), "imsdk-relay-poll");
                poller = thread;
                thread.start();
                callback.onSuccess();
            });
        });
    }

    public void logout(V2TIMCallback callback) {
        if (base.getLoginUser() == null) {
            if (callback != null) base.runOnMain(() -> callback.onError(6014, "sdk not login"));
            return;
        }
        clearSession();
        if (callback != null) base.runOnMain(callback::onSuccess);
    }

    /** Stops polling and forgets the user's conversations, messages and friends. */
    private void clearSession() {
        Thread thread = poller;
        poller = null;
        if (thread != null) thread.interrupt();
        base.setLoginUser(null, 0);
        loginStatus = V2TIM_STATUS_LOGOUT;
        ConversationManager.getInstance().clear();
        MessageCenter.getInstance().clear();
        RelationshipManager.getInstance().clear();
    }

    private void poll(String userID) {
        syncConversations(userID);
        boolean first = true;
        while (poller == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            boolean ok = false;
            JSONArray items = null;
            try {
                JSONObject reply = base.post("/im/poll", new JSONObject().put("userID", userID));
                ok = reply.optInt("code") == 0;
                items = reply.optJSONArray("items");
            } catch (IOException | JSONException e) {
                ok = false;
            }
            if (first) ConversationManager.getInstance().notifySync(false, ok);
            first = false;
            if (items != null && items.length() > 0) {
                JSONArray delivered = items;
                base.runOnMain(() -> deliver(userID, delivered));
            }
            long pause = !ok ? 2000 : (items == null || items.length() == 0) && System.currentTimeMillis() - start < 1000 ? 1000 : 0;
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The user's one-to-one conversations the relay kept (from before this session or another device), by their last messages. */
    private void syncConversations(String userID) {
        try {
            JSONObject reply = base.post("/im/history", new JSONObject().put("userID", userID));
            JSONArray kept = reply.optJSONArray("messages"), pinned = reply.optJSONArray("pinned");
            List<Message> last = new ArrayList<>();
            for (int i = 0; kept != null && i < kept.length(); i++) last.add(Message.fromJson(kept.getJSONObject(i), userID));
            last.sort(Comparator.comparingLong(Message::getTimestamp));
            base.runOnMain(() -> {
                for (Message m : last) {
                    if (!userID.equals(base.getLoginUser()) || MessageCenter.getInstance().findMessage(m.getMsgID()) != null) continue;
                    MessageCenter.getInstance().saveFetched(m);
                    ConversationManager.getInstance().onMessage(m);
                }
                if (userID.equals(base.getLoginUser())) ConversationManager.getInstance().restorePins(pinned);
            });
        } catch (IOException | JSONException e) {
            // unreachable relay: the conversations come with their next messages
        }
    }

    private void deliver(String userID, JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            if (!userID.equals(base.getLoginUser())) return;
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            switch (item.optString("kind")) {
                case "msg":
                    JSONObject json = item.optJSONObject("msg");
                    if (json == null) break;
                    Message message = Message.fromJson(json, userID);
                    getMessageManager().onReceive(message);
                    if (message.getMessageType() == Message.MESSAGE_TYPE_C2C) notifySimple(message);
                    break;
                case "revoke":
                    getMessageManager().onRevoked(item.optString("msgID"), item.optString("from"));
                    break;
                case "signal":
                    getSignalingManager().onSignal(item);
                    break;
                default:
                    break;
            }
        }
    }

    private void notifySimple(Message message) {
        V2TIMUserInfo sender = new V2TIMUserInfo();
        sender.userID = message.getSenderUserID();
        sender.nickName = message.getNickName();
        sender.faceUrl = message.getFaceUrl();
        for (MessageBaseElement element : message.getMessageBaseElements()) {
            for (V2TIMSimpleMsgListener l : simpleListeners) {
                if (element instanceof TextElement) {
                    l.onRecvC2CTextMessage(message.getMsgID(), sender, ((TextElement) element).getTextContent());
                } else if (element instanceof CustomElement) {
                    l.onRecvC2CCustomMessage(message.getMsgID(), sender, ((CustomElement) element).getData());
                }
            }
        }
    }
}
