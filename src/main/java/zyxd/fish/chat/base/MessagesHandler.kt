/*
 * Function object that passes a list of messages, together with the activity it was built with, to
 * BaseChatActivity's static message handler.
 */
package zyxd.fish.chat.base

import zyxd.fish.chat.data.bean.TLCFMsgBean

internal class MessagesHandler(private val activity: BaseChatActivity) :
    Function1<List<TLCFMsgBean>, Unit> {
    override fun invoke(messages: List<TLCFMsgBean>) {
        handleMessages(messages)
    }

    fun handleMessages(messages: List<TLCFMsgBean>) {
        BaseChatActivity.handleMessagesStatic(this.activity, messages)
    }
}
