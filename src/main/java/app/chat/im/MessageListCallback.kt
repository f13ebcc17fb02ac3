/*
 * Receives a possibly null list of chat messages.
 */
package app.chat.im

import zyxd.fish.chat.data.bean.TLCFMsgBean

interface MessageListCallback {
    fun onMessageBack(messages: List<TLCFMsgBean>?)
}
