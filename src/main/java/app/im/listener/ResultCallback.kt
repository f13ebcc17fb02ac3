package app.im.listener

import com.tencent.imsdk.conversation.Conversation

/**
 * 会话事件回调：会话新增、变更、未读总数与服务端同步状态。只关心部分事件的监听者覆盖对应方法，
 * 其余事件不做处理。
 */
abstract class ResultCallback {
    open fun onNewConversation(conversationList: MutableList<Conversation>?) {}

    open fun onConversationChanged(conversationList: MutableList<Conversation>?) {}

    open fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {}

    open fun onSyncServerStart() {}

    open fun onSyncServerFinish() {}

    open fun onSyncServerFailed() {}
}
