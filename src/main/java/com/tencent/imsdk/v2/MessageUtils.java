package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.message.Message;

import java.util.Collections;
import java.util.List;

import app.media.Logger;
import zyxd.fish.chat.data.bean.TLCFMsgBean;

/**
 * 应用使用的 IM 消息/会话操作
 */
public class MessageUtils {

    /** V2TIMMessage 对应的 SDK 内部消息 */
    public static Message getMessage(V2TIMMessage message) {
        return message == null ? null : message.getMessage();
    }

    /** 从本机消息记录中删除这条消息 */
    public static void deleteMessages(TLCFMsgBean msg) {
        if (msg == null) return;
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(msg.getImMessage()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger.flowError("删除消息成功");
            }

            @Override
            public void onError(int code, String desc) {
                Logger.flowError("删除消息失败：" + code + " " + desc);
            }
        });
    }

    /** 删除会话及其消息，成功后执行 onDeleted */
    public static void deleteConversation(List<ConversationKey> keys, Runnable onDeleted) {
        ConversationManager.getInstance().deleteConversationList(keys, true, new IMCallback<Object>(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onDeleted != null) onDeleted.run();
            }

            @Override
            public void onError(int code, String desc) {
                Logger.flowError("删除会话失败：" + code + " " + desc);
            }
        }));
    }
}
