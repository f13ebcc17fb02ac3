/*
 * Binds guard-request tip messages (item type 28) and handles their two buttons. Confirm sends the
 * message, page info and user ID to ChatCallbackHub with code 9, and GuardDeleteCallback removes
 * the message once a V2TIMMessage comes back. Cancel sends code 32 with the user ID.
 * GuardCancelCallback then deletes the message and calls sendChatGuard, which sends a chatguard
 * custom message that GuardSendCallback posts to EventBus.
 */
package app.chat

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.json.JSONObject
import app.chat.im.ChatCallbackHub
import app.chat.message.MessageSender2
import message.MessageTypes
import message.parseTips
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

open class ChatGuardHolder: BaseMessageProvider() {
    override val itemViewType: Int = 28
    override val layoutId = R.layout.laiyuecom_holder_item_guard_become

    override fun convert(holder: BaseViewHolder, data: TLCFMsgBean) {
        val v2TIMMessage = data.imMessage
        val chatTimeTv = holder.getViewOrNull<TextView>(R.id.chatTimeTv)
        loadTime(chatTimeTv, holder.absoluteAdapterPosition, v2TIMMessage)
        // When the tips payload cannot be parsed, only the timestamp is bound.
        val tipsMessage = parseTips(v2TIMMessage) ?: return
        //守护提醒
        var guardDes = MessageTypes.typeMap[itemViewType].orEmpty()
        // With viewDays 7, the description becomes the type-28 prefix (empty if unmapped) followed
        // by "7天不离不弃！".
        guardDes += "${tipsMessage.viewDays}天不离不弃！"
        holder.setText(R.id.chatGuardDesc, guardDes)
        val priceDesStr = "(${tipsMessage.viewGold}金币)"
        holder.setText(R.id.chatGuardMoney, priceDesStr)
        //确认
        holder.getView<View>(R.id.chatGuardSure).setOnClickListener{ onSureClick(data) }
        //取消
        val userId = v2TIMMessage.userID
        holder.getView<View>(R.id.chatGuardCancel).setOnClickListener{ cancelGuardChat(userId, data) }
    }

    private fun onSureClick(data: TLCFMsgBean) {
        confirmGuardMessage(data)
    }

    private fun confirmGuardMessage(data: TLCFMsgBean) {
        val callback = GuardDeleteCallback(data)
        // The list holds the message, then page info only when it is non-null, then the user ID,
        // so it has two or three entries.
        val dataGuard = ArrayList<Any>()
        dataGuard.add(data.imMessage)
        val pageInfo = getPageInfo()
        if (pageInfo != null) {
            dataGuard.add(pageInfo)
        }
        dataGuard.add(data.imMessage.userID)
        ChatCallbackHub.sendWithDataAndCallback(
            9,
            dataGuard,
            callback
        )
    }

    private fun cancelGuardChat(userId: String?, data: TLCFMsgBean) {
        ChatCallbackHub.sendMessageWithCallback(
            32,
            userId,
            GuardCancelCallback(data, this, userId)
        )
    }

    fun sendChatGuard(userId: String?) {
        // A null user ID sends nothing.
        userId ?: return
        //发送守护key
        val message = JSONObject().apply {
            put("businessID", "chatguard")
            put("requestUser", userId)
            put("action", 24)
        }
        MessageSender2.sendCustomMessage(
            message.toString(), userId, null, GuardSendCallback()
        )
    }
}
