package com.tencent.imsdk.conversation;

/**
 * 应用内取得会话管理器的入口
 */
public class MyIMManager {

    public static IMConversationManagerImplTwo getConversationManager() {
        return IMConversationManagerImplTwo.getInstance();
    }
}
