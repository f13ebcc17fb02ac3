/*
 * Deletes or pins a single conversation through ConversationManager, wrapping each V2TIMCallback
 * in an IMCallback. When a delete succeeds, the conversation is removed through
 * NewConversationTask and an UnreadEvent with code 1 is posted. Pin results show a toast, and
 * success posts an UnreadEvent with code 0. Both methods return early on a null conversation, and
 * delete also returns early on a null key.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import events.UnreadEvent;

import app.media.Logger;

import zyxd.ycm.live.utils.AppUtil;

/**
 * <p>
 * 在线聊天界面对于会话中的一些操作执行保存
 *
 */
public class IMAgentManager {

    /**
     * This is shared by all calls and setPinned overwrites it. Each call's callbacks use their
     * own copy of the state taken when the call was made.
     */
    static boolean isPinned = true;

    //删除会话
    public static void deleteConversation(IMConversation conversation) {

        if (conversation == null) return;
        ConversationKey conversationKey = conversation.getConversationKey();
        // Without a key the SDK call cannot identify the conversation, so nothing is deleted and
        // no callback fires.
        if (conversationKey == null) return;
        Logger.flowError("移除对话框成功-1");
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger.flowError("移除对话框成功0");
                Logger.flowError("删除会话状态成功:" + conversation.getC2cNickname());
                // remove takes a list, so the single conversation is wrapped in one.
                List<Conversation> data = new ArrayList<>();
                data.add(conversation.getConversation());
                NewConversationTask.getInstance().remove(data, 9);
                EventBus.getDefault().post(new UnreadEvent(1, conversation));
            }

            @Override
            public void onError(int code, String desc) {
                Logger.flowError("删除会话状态状态失败：" + code + " " + desc);
            }
        };
        IMCallback<V2TIMCallback> imCallback = new IMCallback<V2TIMCallback>(callback) {
        };
        ArrayList<ConversationKey> list = new ArrayList<>();
        list.add(conversationKey);
        ConversationManager.getInstance().deleteConversationList(list, true, imCallback);
    }

    //置顶会话框
    public static void setPinned(IMConversation conversation) {
        if (conversation == null) return;
        // The request is always the opposite of the current state: a pinned conversation is
        // unpinned, and an unpinned one is pinned.
        isPinned = !conversation.isPinned();
        final boolean pinned = isPinned;
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (pinned) AppUtil.showToast("置顶成功");
                else AppUtil.showToast("取消置顶成功");
                Logger.flowError("设置置顶消息状态成功");
                EventBus.getDefault().post(new UnreadEvent(0, null));
            }

            @Override
            public void onError(int code, String desc) {
                if (pinned) AppUtil.showToast("置顶失败");
                else AppUtil.showToast("取消置顶失败");
                Logger.flowError("设置置顶消息状态失败：" + code + " " + desc);
            }
        };

        IMCallback<V2TIMCallback> imCallback = new IMCallback<V2TIMCallback>(callback) {
        };
        ConversationManager.getInstance().pinConversation(conversation.getConversationKey(),
                isPinned, imCallback);
    }
}
