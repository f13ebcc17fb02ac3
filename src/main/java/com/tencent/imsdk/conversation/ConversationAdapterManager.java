package com.tencent.imsdk.conversation;

/**
 * 列表条目展示会话摘要
 */
public class ConversationAdapterManager {

    public static String loadContent(IMConversation conversation) {
        if (conversation == null) return "";
        String content = ConversationUtil.getConversationLastContent(conversation);
        return content == null ? "" : content;
    }
}
