/*
 * Declares a contract for adding and removing a ResultCallback listener and for fetching one
 * Conversation by ID asynchronously.
 */
package app.im.service

import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.im.listener.ResultCallback

interface ConversationProvider {
    fun addConversationListener(listener: ResultCallback)
    fun getConversation(conversationID: String, callback: V2TIMValueCallback<Conversation?>)
    fun removeConversationListener(listener: ResultCallback)
}
