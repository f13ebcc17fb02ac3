/*
 * Marks IM messages as read through the SDK, either for one C2C user, for one group, or for every
 * conversation at once. Each public method builds its callback through getIMCallback. That wraps a
 * V2TIMCallback which logs the outcome and, only on success, hands the id to an optional
 * CallbackString.
 */
package com.tencent.imsdk.message;

import android.text.TextUtils;

import app.media.Logger;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.jaltavel.baselibrary.callback.CallbackString;

import org.greenrobot.eventbus.EventBus;

import events.UnreadEvent;

public class IMMessageUtil {
    public static void setRead(String userId) {
        // Empty or null ids return before any SDK call, so no callback fires for them.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Logger.flowError("设置消息已读状态 开始：" + userId);
        MessageCenter.getInstance().setC2CMessageRead(userId, 0L, getIMCallback(userId, null));
    }

    public static void setReadGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Logger.flowError("设置家族消息已读状态 开始：" + groupId);
        MessageCenter.getInstance().setGroupMessageRead(groupId, 0L, getIMCallback(groupId, null));
    }

    public static void setReadGroup(String groupId, long timestamp) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Logger.flowError("设置家族消息已读状态 开始：" + groupId);
        // Same as the one-argument form, except that the caller's timestamp is passed instead of
        // 0.
        MessageCenter.getInstance().setGroupMessageRead(groupId, timestamp, getIMCallback(groupId, null));
    }

    /**
     * The optional callback is called only on success, with the id. Failures are only logged.
     */
    private static V2TIMCallback getCallback(final String userId, final CallbackString callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger.flowError("设置消息已读状态 成功:" + userId);
                Logger.flowError("设置消息已读状态 更新会话消息 成功:" + userId);
                if (callback != null) {
                    callback.onBack(userId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Logger.flowError("设置消息已读状态 失败：" + code + " " + desc + "_" + userId);
            }
        };
    }

    private static IMCallback<V2TIMCallback> getIMCallback(final String userId, final CallbackString callback) {
        // The anonymous subclass adds nothing; it only binds the V2TIMCallback into the IMCallback
        // type that MessageCenter and ConversationManager take.
        return new IMCallback<V2TIMCallback>(getCallback(userId, callback)) {
        };
    }

    public static void setAllRead() {
        // Passes an empty id, so the log lines name no user. On success the lambda ignores that id
        // and posts UnreadEvent(2, null) on the default EventBus.
        ConversationManager.getInstance().clearUnreadMessage(true, false, getIMCallback("", s -> EventBus.getDefault().post(new UnreadEvent(2, null))));
    }
}
