/*
 * Binds system messages of the family voice room. It shows the time, a fixed system avatar and the
 * custom tip text for the sender or the receiver side, then colours the text according to whether
 * it is a welcome tip.
 */
package app.chat

import android.widget.ImageView
import android.widget.TextView
import app.common.None
import app.common.Some
import app.common.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 家族语音房系统消息提供者
 *
 */
class SystemVoiceTipsProvider : BaseMessageProvider() {

    /**
     * Returned as itemViewType, so rows of type 1001 are routed to this provider.
     */
    private val viewType = 1001

    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = R.layout.laiyuecom_holder_item_family_voice_system

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        loadTime(helper.getViewOrNull(R.id.chatTimeTv), helper.absoluteAdapterPosition, message, item.isVoice)

        val chatTextTv = helper.getView<TextView>(R.id.chatTextTv)
        helper.getView<ImageView>(R.id.chatAvatarIv).setImageResource(R.mipmap.laiyuecom_app_ic_family_voice_room_msg_system)

        val tips = item.customTipsBean
        // With no tips or no body, the text view keeps whatever text and colour it already had.
        if (tips != null) {
            val body = tips.body
            if (body != null) {
                val tipsText: String?
                val hrefList: MutableList<TLDCTipsHrefListBean>?
                if (message.isSelf) {
                    tipsText = body.senderTips
                    hrefList = body.senderTipsHrefList
                } else {
                    tipsText = body.receiverTips
                    hrefList = body.receiverTipsHrefList
                }
                customTipsContent(chatTextTv, hrefList, tipsText, false)

                // Welcome tips get the color_B6FFFA resource and all others get white, because the
                // when unwraps Some and falls back on None.
                val color = if(body.isWelcomeTips)Some(R.color.color_B6FFFA) else None
                chatTextTv.setTextColor(ViewUtils.getColor(when(color) {
                    is Some -> color.value
                    None -> R.color.white
                }))
            }
        }
    }
}
