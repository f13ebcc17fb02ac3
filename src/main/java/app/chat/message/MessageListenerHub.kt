/*
 * Forwards Tencent IM message events to every registered ConversationListener. The hub gets events
 * only after `register` attaches it to the SDK message manager. Each event is then replayed to the
 * current listener list in order. For a revoked message, the operator's details are copied into a
 * `UserInfo` and sent through `onUserInfoChanged`. For a new message, all listeners run first, and
 * then messages that carry a custom element go to `CustomMessageHandler`.
 */
package app.chat.message

import app.chat.im.ConversationListener
import app.media.DebugLog
import com.tencent.imsdk.relationship.UserInfo
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import java.util.concurrent.CopyOnWriteArrayList

object MessageListenerHub : V2TIMAdvancedMsgListener() {
    /**
     * A CopyOnWriteArrayList lets listeners be added or removed while a dispatch loop runs,
     * because each forEach iterates over a snapshot.
     */
    private val listeners: MutableList<ConversationListener> =
        CopyOnWriteArrayList<ConversationListener>()


    fun addListener(rListener: ConversationListener) {
        listeners.add(rListener)
    }

    fun register() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this)
    }

    fun release() {
        // Listeners are dropped before the hub unregisters, so a later `register` starts with none
        // and callers must add them again.
        listeners.clear()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
    }

    fun removeListener(rListener: ConversationListener) {
        listeners.remove(rListener)
    }

    override fun onRecvMessageRevoked(
        msgId: String?,
        operateUser: V2TIMUserFullInfo?,
        reason: String?
    ) {
        super.onRecvMessageRevoked(msgId, operateUser, reason)
        // If `operateUser` is null, listeners still get a `UserInfo` with no fields set, never
        // null.
        val userInfo = UserInfo()
        operateUser?.let {
            userInfo.userID = it.userID
            userInfo.nickname = it.nickName
            userInfo.role = it.role
            userInfo.gender = it.gender
        }

        listeners.forEach {
            it.onUserInfoChanged(msgId, userInfo, reason)
        }
    }


    override fun onRecvNewMessage(message: V2TIMMessage?) {
        super.onRecvNewMessage(message)
        DebugLog.error(">>>>>>>>>>>>onRecvNewMessage:$message>>>${message?.textElem}")
        listeners.forEach {
            it.onNewMessage(message)
        }

        // 处理自定义消息
        if (message?.customElem != null) {
            // This runs after every listener has already seen the message.
            CustomMessageHandler.handleMessage(message)
        }
    }
}
