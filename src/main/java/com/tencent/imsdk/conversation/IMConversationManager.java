package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.message.Message;

import java.util.List;

import app.chat2.ChatUiHelper;
import app.media.ActivityUtils;
import app.media.FamilyCache;
import app.media.KvStore;
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean;

/**
 * 会话分类与会话对方资料的解析
 */
public class IMConversationManager {

    /**
     * 会话类别：1 与用户的单聊，2 群会话（亲友圈，在头部行展示），0 其它（无 id，或系统账号，其消息在系统消息行展示）
     */
    public static int isConversation(Conversation conversation, String conversationId) {
        if (conversation == null || TextUtils.isEmpty(conversationId)) return 0;
        if (!TextUtils.isEmpty(conversation.getGroupID())) return 2;
        return ActivityUtils.toLongSafe(conversationId) > 0 ? 1 : 0;
    }

    /**
     * 从对方发来的最后一条消息的自定义信息中取出对方性别，按用户保存
     */
    public static void parseSex(List<Conversation> conversations) {
        if (conversations == null) return;
        for (Conversation conversation : conversations) {
            Message message = conversation.getLastMessage();
            if (message == null || message.isMessageSender() || !TextUtils.isEmpty(conversation.getGroupID())) continue;
            String custom = message.getCloudCustomString();
            if (TextUtils.isEmpty(custom)) continue;
            TLCFMsgCustomInfoBean info = ChatUiHelper.INSTANCE.parseCustomInfoJson(custom);
            if (info == null) continue;
            KvStore.INSTANCE.putInt(FamilyCache.INSTANCE.buildUserKey("key_user_sex", conversation.getC2cUserID()), info.getSex());
        }
    }
}
