/*
 * Binds a call-record message into the shared message layout. It reads the call bean, then fills
 * the income fields of the item's custom info only when the current user is the income recipient.
 * It then installs the text content layout, loads the time label and writes either a duration line
 * or the call description. A video or voice icon and the bubble background are added last.
 */
package app.chat

import android.text.TextUtils
import android.widget.TextView
import app.media.ActivityUtils
import app.media.DrawableHelper
import theme.ThemeUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.TLCFBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.TLCFCallBean
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean

abstract class CallMessageHolder : BaseMessageProvider() {
    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        val messageLayout: TLCFBaseCommonMessageLayout = createMessageLayout(helper)
        val callBean: TLCFCallBean? = item.iMCallBean
        // Without a call bean the method stops before setMessage, so no text, time, icon or bubble
        // is bound.
        if (callBean == null) {
            return
        }
        val customInfoBean: TLCFMsgCustomInfoBean = item.msgCustomInfoBean
        // Ids are compared as strings, so a current user id "1001" matches an income user id 1001.
        // On a match the call's income and income user id are copied into the item's custom info;
        // any other viewer gets income -1.
        if (TextUtils.equals(
                ActivityUtils.getUserIdString(),
                callBean.getIncomeUserId().toString()
            )
        ) {
            customInfoBean.setIncome(callBean.getIncome())
            customInfoBean.setIncomeUserId(callBean.getIncomeUserId())
        } else {
            customInfoBean.setIncome(-1)
        }
        messageLayout.setMessage(item)
        messageLayout.setContentLayout(R.layout.laiyuecom_holder_item_chat_text)
        val chatTimeTv: TextView? =
            messageLayout.findChildView(R.id.chatTimeTv) as TextView?
        loadTime(
            chatTimeTv,
            helper.getAbsoluteAdapterPosition(),
            message
        )
        // View type 6 shows the formatted call duration after a fixed label. Every other view type
        // shows the call's own description.
        if (itemViewType == 6) {
            val calledTimeFormat: String = callBean.getCalledTimeFormat()
            messageLayout.setTextById(
                R.id.chatTextTv,
                "通话时长：" + calledTimeFormat
            )
        } else {
            val callDesc: String = callBean.getCallDesc()
            messageLayout.setTextById(R.id.chatTextTv, callDesc)
        }
        val chatTv: TextView? =
            messageLayout.findChildView(R.id.chatTextTv) as TextView?
        val iconId: Int

        // The icon follows video vs voice. Light mode keeps the left-side set for both senders, as
        // its text colour is the same on both sides; dark mode also follows the sender side.
        if (!ThemeUtil.isDarkMode()) {
            iconId = if (callBean.isCalledVideo()) {
                R.mipmap.laiyuecom_chat_video_icon_left
            } else {
                R.mipmap.laiyuecom_chat_voice_icon_left
            }
        } else if (message.isSelf()) {
            iconId = if (callBean.isCalledVideo()) {
                R.mipmap.laiyuecom_chat_video_icon_right
            } else {
                R.mipmap.laiyuecom_chat_voice_icon_right
            }
        } else {
            iconId = if (callBean.isCalledVideo()) {
                R.mipmap.laiyuecom_chat_video_icon_left
            } else {
                R.mipmap.laiyuecom_chat_voice_icon_left
            }
        }
        DrawableHelper.setDrawable(chatTv, iconId)

        // The bubble background is applied last, on the same view that already holds the text and
        // icon.
        setBubbleBackground(chatTv, item)
    }
}
