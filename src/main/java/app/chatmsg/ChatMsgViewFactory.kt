/*
 * Declares how chat messages get their views: one method builds the left-side view and one builds
 * the right-side view for a message.
 */
package app.chatmsg

import android.content.Context
import android.view.View
import android.view.ViewGroup
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 定义聊天消息View工厂接口
 */
interface ChatMsgViewFactory {
    fun createLeftView(context: Context, parent: ViewGroup, msg: TLCFMsgBean): View
    fun createRightView(context: Context, parent: ViewGroup, msg: TLCFMsgBean): View
}
