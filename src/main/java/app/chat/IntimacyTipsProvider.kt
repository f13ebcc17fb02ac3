/*
 * Binds the call-intimacy tip row, item view type 15. After loadTime handles the time label, the
 * JSON in localCustomData is parsed as TLCFMsgLocalBean, and its extra is split on "#" into title
 * and description. Tapping the video button sends message 14 with the message's userID through
 * ChatCallbackHub and records a umeng count event.
 */
package app.chat

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import app.chat.im.ChatCallbackHub
import app.media.ActivityUtils
import app.media.ActivityHolder
import app.media.DebugLog
import app.media.GsonHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean

/**
 * 通话亲密度提示消息
 */
class IntimacyTipsProvider : BaseMessageProvider() {
    private val itemType = 15
    private val layoutId2 = R.layout.laiyuecom_holder_item_message_call_intimacy_tips
    override val itemViewType: Int
        get() = itemType
    override val layoutId: Int
        get() = layoutId2

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage = item.imMessage
        //时间显示
        loadTime(helper.getViewOrNull<android.widget.TextView>(R.id.chatTimeTv), helper.absoluteAdapterPosition, imMessage)
        val localCustomData = imMessage.localCustomData
        DebugLog.error("当前的通话亲密度信息：$localCustomData")
        // Without local custom data only the time is bound. Title and description are cleared and
        // the video click listener is removed.
        if (TextUtils.isEmpty(localCustomData)) {
            helper.setText(R.id.chatIntimacyTitle, "")
            helper.setText(R.id.chatIntimacyDesc, "")
            helper.getView<View>(R.id.chatIntimacyVideo).setOnClickListener(null)
            return
        }
        try {
            val msg =
                GsonHelper.fromJson3(localCustomData, TLCFMsgLocalBean::class.java)
            val splitString =
                ActivityUtils.splitString(msg.extra, "#")
            val asList = listOf(*splitString)
            // Only an exact two-part split is shown. Extra "A#B" sets title A and description B,
            // while "A" or "A#B#C" leaves both texts as they were, though the click listener is
            // still set.
            if (asList.size == 2) {
                helper.setText(R.id.chatIntimacyTitle, asList[0])
                helper.setText(R.id.chatIntimacyDesc, asList[1])
            }
            val view = helper.getView<View>(R.id.chatIntimacyVideo)
            view.setOnClickListener { v: View? ->
                sendIntimacyVideoClick(imMessage, v)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendIntimacyVideoClick(message: V2TIMMessage, v: View?) {
        ChatCallbackHub.sendMessage(14, message.userID)
        ActivityUtils.umengCountEvent(
            ActivityHolder.getApplication(),
            "click_Video_IntimacyBox_InMsgPage"
        )
    }
}
