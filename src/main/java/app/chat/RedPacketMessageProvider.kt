/*
 * Renders red packet messages inside a layout built by createMessageLayout, picking a voice or
 * plain inner layout by item.isVoice. convert binds the time, title, state text and colors from
 * item.getRedResponse and item.msgCustomInfoBean. A tap on the packet is throttled to one per 1000
 * ms and forwards the packet uuId and the item to the listener's onMessageUpdate. The claimed look
 * depends only on msgCustomInfoBean.isClick, so whatever sets that flag controls the dimming on
 * the next bind.
 */
package app.chat

import android.view.View
import android.widget.TextView
import app.media.ActivityUtils
import app.common.ViewUtils
import app.common.StringUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCGetRedResponse
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import app.chat.im.GiftMessageListener
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 红包消息提供者
 * 处理红包消息的显示和交互
 */
class RedPacketMessageProvider(listener: GiftMessageListener) : BaseMessageProvider(listener) {
    private val viewType = 64

    override val itemViewType: Int
        get() = viewType

    private fun onRedPacketClick(bean: TLDCGetRedResponse, item: TLCFMsgBean, view: View?) {
        if (ActivityUtils.isClickAllowed(1000)) {
            listener?.onMessageUpdate(bean.uuId, item);
        }
    }

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        val contentView = createMessageLayout(helper)
        contentView.setMessage(item)
        contentView.setContentLayout(if (item.isVoice) R.layout.laiyuecom_holder_item_family_voice_red_packet else R.layout.laiyuecom_chat_layout_red_packet)

        val timeTextView = contentView.findChildView(R.id.chatTimeTv) as TextView?
        loadTime(timeTextView, helper.absoluteAdapterPosition, message, item.isVoice)
        val redPacketInfo = item.getRedResponse
        // Without a red packet response only the time is bound; title, state, click handling and
        // colors are skipped.
        if (redPacketInfo == null) return
        val photoIV = contentView.findChildView<android.view.View>(R.id.redPacketIv)
        //红包
        val redPacketLayout = contentView.findChildView(R.id.redPacketLayout) as RoundRelativeLayout?
        val redPacketTv = contentView.findChildView(R.id.redPacketTv) as TextView?
        val redPacketStateTv = contentView.findChildView(R.id.redPacketStateTv) as TextView?

        redPacketLayout?.setOnClickListener { v ->
            onRedPacketClick(redPacketInfo, item, v)
        }

        //设置红包标题
        ViewUtils.setTextOrGone(redPacketTv, redPacketInfo.content)
        //红包状态
        val stateMsg = item.msgCustomInfoBean.readPacketMsg
        ViewUtils.setTextOrGone(redPacketStateTv, stateMsg)
        ViewUtils.setVisible(redPacketStateTv, !stateMsg.isNullOrBlank())

        //红包是否已领取
        val redHasClick = item.msgCustomInfoBean.isClick
        // A claimed packet gets image alpha 0.4 and a pale background; an unclaimed one gets full
        // alpha and an orange shade that differs between voice and plain rows.
        if (redHasClick) {
            photoIV?.alpha = 0.4f
            redPacketLayout?.delegate?.backgroundColor = ViewUtils.getColor(R.color.color_FFD3C8)
        } else {
            photoIV?.alpha = 1f
            //设置红包背景色
            redPacketLayout?.delegate?.backgroundColor =
                ViewUtils.getColor(if (item.isVoice) R.color.color_FF8A36 else R.color.color_FF8160)
        }
    }
}
