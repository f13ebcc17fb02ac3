package com.tencent.imsdk.conversation;

/**
 * 会话列表头部/固定会话的类型：未回复、系统消息、访客、亲友圈、活动助手
 */
public enum ConversationHeadType {
    NO_REPLY,
    SYSTEM_MESSAGE,
    VISITOR,
    FAMILY,
    ACTIVITY_HELPER
}
