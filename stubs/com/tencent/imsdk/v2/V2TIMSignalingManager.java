// Stand-in for the Tencent IM SDK (V2TIM) signalling manager: call/mic invitations between users go
// through the relay (POST /im/signal) and arrive with the polled items; listeners fire on the main thread.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.manager.BaseManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMSignalingManager {
    static final V2TIMSignalingManager INSTANCE = new V2TIMSignalingManager();
    private static final int ERR_INVALID_INVITE_ID = 8010;
    private final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();
    /** Open invitations: inviteID to the other side (the invitee of ours, the inviter of received ones). */
    private final Map<String, String> invitations = new ConcurrentHashMap<>();
    private final BaseManager base = BaseManager.getInstance();

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.remove(listener);
    }

    private void signal(String type, String inviteID, String to, String data, int timeout, V2TIMCallback callback) {
        String self = base.getLoginUser();
        if (self == null) {
            if (callback != null) base.runOnMain(() -> callback.onError(6014, "sdk not login"));
            return;
        }
        base.runInBackground(() -> {
            int code;
            String desc;
            try {
                JSONObject reply = base.post("/im/signal", new JSONObject().put("from", self).put("type", type)
                        .put("inviteID", inviteID).put("invitee", to).put("groupID", "").put("data", data).put("timeout", timeout));
                code = reply.optInt("code");
                desc = reply.optString("desc");
            } catch (IOException | JSONException e) {
                code = BaseManager.ERR_NETWORK;
                desc = String.valueOf(e.getMessage());
            }
            int c = code;
            String d = desc;
            if (callback != null) base.runOnMain(() -> {
                if (c == 0) callback.onSuccess();
                else callback.onError(c, d);
            });
        });
    }

    /** Answers the inviteID; with no answer within timeout seconds both sides are told it timed out. */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        String inviteID = UUID.randomUUID().toString();
        invitations.put(inviteID, invitee);
        signal("invite", inviteID, invitee, data, timeout, callback);
        if (timeout > 0) base.runOnMain(() -> {
            if (invitations.remove(inviteID) == null) return;
            signal("timeout", inviteID, invitee, "", 0, null);
            for (V2TIMSignalingListener l : listeners) l.onInvitationTimeout(inviteID, Collections.singletonList(invitee));
        }, timeout * 1000L);
        return inviteID;
    }

    /** Withdraws one of our own open invitations; the invitee is told it was cancelled. */
    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        answer("cancel", inviteID, data, callback);
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer("accept", inviteID, data, callback);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer("reject", inviteID, data, callback);
    }

    private void answer(String type, String inviteID, String data, V2TIMCallback callback) {
        String inviter = invitations.remove(inviteID);
        if (inviter == null) {
            if (callback != null) base.runOnMain(() -> callback.onError(ERR_INVALID_INVITE_ID, "invitation does not exist"));
            return;
        }
        signal(type, inviteID, inviter, data, 0, callback);
    }

    /** A signal relayed from another user (main thread). */
    void onSignal(JSONObject item) {
        String inviteID = item.optString("inviteID");
        String from = item.optString("from");
        String data = item.optString("data");
        List<String> self = Collections.singletonList(base.getLoginUser());
        switch (item.optString("type")) {
            case "invite":
                invitations.put(inviteID, from);
                for (V2TIMSignalingListener l : listeners) l.onReceiveNewInvitation(inviteID, from, item.optString("groupID"), self, data);
                break;
            case "accept":
                invitations.remove(inviteID);
                for (V2TIMSignalingListener l : listeners) l.onInviteeAccepted(inviteID, from, data);
                break;
            case "reject":
                invitations.remove(inviteID);
                for (V2TIMSignalingListener l : listeners) l.onInviteeRejected(inviteID, from, data);
                break;
            case "cancel":
                invitations.remove(inviteID);
                for (V2TIMSignalingListener l : listeners) l.onInvitationCancelled(inviteID, from, data);
                break;
            case "timeout":
                invitations.remove(inviteID);
                for (V2TIMSignalingListener l : listeners) l.onInvitationTimeout(inviteID, self);
                break;
            default:
                break;
        }
    }
}
