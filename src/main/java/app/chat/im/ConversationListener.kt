/*
 * Receives new messages, with a no-op default for user info changes.
 */
package app.chat.im

import com.tencent.imsdk.relationship.UserInfo
import com.tencent.imsdk.v2.V2TIMMessage

interface ConversationListener {
    fun onNewMessage(msg: V2TIMMessage?)

    fun onUserInfoChanged(userId: String?, info: UserInfo?, extra: String?) {

    }
}
