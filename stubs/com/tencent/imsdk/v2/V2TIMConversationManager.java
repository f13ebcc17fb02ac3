// Stand-in for the Tencent IM SDK (V2TIM) conversation manager: public view of the internal
// ConversationManager ("c2c_<userID>" / "group_<groupID>" conversation ids).
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.conversation.ConversationResult;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, new IMCallback<ConversationResult>(callback) {
            @Override
            public void success(ConversationResult result) {
                List<V2TIMConversation> list = new ArrayList<>();
                for (Conversation c : result.getConversationList()) list.add(new V2TIMConversation(c));
                callback.onSuccess(new V2TIMConversationResult(list, result.getNextSeq(), result.isFinish()));
            }
        });
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        ConversationKey key = new ConversationKey();
        boolean group = conversationID.startsWith("group_");
        key.setConversationType(group ? ConversationKey.TYPE_GROUP : ConversationKey.TYPE_C2C);
        key.setConversationID(conversationID.substring(group ? 6 : conversationID.startsWith("c2c_") ? 4 : 0));
        ConversationManager.getInstance().nativeGetConversationInfo(key, new IMCallback<Conversation>(callback) {
            @Override
            public void success(Conversation conversation) {
                callback.onSuccess(new V2TIMConversation(conversation));
            }
        });
    }
}
