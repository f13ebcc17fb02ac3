/*
 * Renders an exchange-picture chat message. The message's local custom data picks an exchange
 * state, and that state drives the status text, the mask, the send-state indicator and how the
 * picture loads. The decoded custom payload and the resolved picture URL are shared by the resend
 * listener, the back-shot button and the picture click, which opens the detail screen. Each bind
 * recomputes all of this, so each listener captures the values from its own bind.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.im.GiftMessageListener
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper
import message.Base64Decoder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.media.ImageLoader
import app.common.ViewUtils
import org.json.JSONObject
import app.media.ActivityUtils
import app.media.DrawableHelper
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.ui.SingleChatActivity

class ExchangePictureHolder(listener: GiftMessageListener?) : BaseMessageProvider(listener) {
    private val viewType = 0X41

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val msg = item.imMessage
        val layout = createMessageLayout(helper)
        layout.setMessage(item)
        layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_exchange_pictures)
        loadTime(layout.findChildView(R.id.chatTimeTv) as TextView?, helper.absoluteAdapterPosition, msg)
        val stateLayout: View? = layout.findChildView(R.id.stateLayout)
        val stateBtn: View? = layout.findChildView(R.id.chatMsgSendStateFail)
        val maskingView: View? = layout.findChildView(R.id.maskingView)
        val stateTv = layout.findChildView(R.id.exchangeStateTv) as TextView?
        val isSelf = msg.isSelf
        // The state row is shown only for messages received from the other side.
        ViewUtils.setVisible(stateLayout, !isSelf)
        val localCustomData = msg.localCustomData
        var state = msg.status
        // extendStatus stays 2 for the "2" and "37" cases. It becomes 1 once exchanged and 0 for
        // any other value, including null.
        var extendStatus = 2
        var exchanged = false
        when (localCustomData) {
            "1" -> {
                extendStatus = 1
                exchanged = true
                ViewUtils.hide(stateTv)
                ViewUtils.hide(maskingView)
            }
            "2" -> {
                ViewUtils.setText(stateTv, "交换已过期")
                ViewUtils.show(stateTv)
                ViewUtils.show(maskingView)
            }
            "37" -> {
                // Forces send state 3 on the layout, whatever status the IM message itself
                // reports.
                state = 3
                ViewUtils.setText(stateTv, "发送失败")
                ViewUtils.show(stateTv)
                ViewUtils.show(maskingView)
            }
            else -> {
                extendStatus = 0
                // While the exchange is pending, the sender sees a waiting text and the receiver
                // sees a prompt to shoot back. Each text has its own icon.
                if (msg.isSelf) {
                    ViewUtils.setText(stateTv, "等待交换中")
                    DrawableHelper.setDrawable(stateTv, R.mipmap.laiyuecom_chat_ic_exchange_pic, 1)
                } else {
                    ViewUtils.setText(stateTv, "回拍查看")
                    DrawableHelper.setDrawable(stateTv, R.mipmap.laiyuecom_chat_ic_exchange_camera, 1)
                }
                ViewUtils.show(stateTv)
                ViewUtils.show(maskingView)
            }
        }
        layout.updateSendState(state)

        //照片内容信息
        val imageInfo = item.pictureInfo
        val customBytes = Base64Decoder.decode(msg)
        // If the payload does not parse as JSON, it falls back to an empty object, so a resend
        // would send "{}".
        val jsonObject = runCatching { JSONObject(customBytes) }.getOrDefault(JSONObject())
        //交换图片
        val pic = ActivityUtils.resolveUrl(imageInfo?.pic_path)

        //回拍
        val chatBackIv = layout.findChildView<View>(R.id.chatBackIv)
        // The back-shot button is enabled only on a received message that is still pending
        // (extendStatus 0).
        ViewUtils.setViewsEnabled(arrayOf(chatBackIv), !(isSelf || extendStatus != 0))
        chatBackIv?.setOnClickListener(ExchangeActionClickListener(exchanged, msg))
        //发送消息状态
        stateBtn?.setOnClickListener(DebouncedResendListener(stateBtn, 800, jsonObject, pic, this))
        //交换图片显示
        val picturesLayout = layout.findChildView<View>(R.id.picturesLayout)
        val pictures = layout.findChildView(R.id.pictures) as ImageView?

        picturesLayout?.run { ViewUtils.setCornerRadius(this, 8f) }
        picturesLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Outside SingleChatActivity this is null, so the last argument becomes false.
                val activity = context as? SingleChatActivity
                val pageInfo = ChatUiHelper.singleChatPageInfo
                ActivityRouter.openExchangePicturesDetail(
                    item.msgCustomInfoBean.uuid,
                    msg.isSelf,
                    pic,
                    extendStatus,
                    pageInfo?.z,
                    activity?.findPendingExchangeMessage() != null
                )
            }
        })
        // Exchanged pictures load directly. Otherwise the same URL goes through the options call
        // with 80.
        if (exchanged) {
            //已完成交换，直接加载原图
            if (pictures != null) {
                ImageLoader.loadUrl(pictures, pic)
            }
        } else {
            //未完成交换
            if (pictures != null) {
                ImageLoader.loadImageWithOptions(pictures, pic, 80)
            }
        }
    }

    override val itemViewType: Int
        get() = viewType
}
