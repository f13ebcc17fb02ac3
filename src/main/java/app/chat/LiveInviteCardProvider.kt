/*
 * Renders live-invite card messages (item view type 1002) as a rounded card whose corner shape
 * follows the message side. Title, HTML subtitle, icon and an optional bottom button come from the
 * card body. A tap hands a room id and jump type to the shared listener. The bottom button's
 * visibility is settled before the top area's radii and the divider are set, because both read it.
 */
package app.chat

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.auction.LiveAudioHelper
import app.chat.im.GiftMessageListener
import app.media.ToastUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.view.round.RoundConstraintLayout
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCLiveInviteCardBeanBody

class LiveInviteCardProvider(listener: GiftMessageListener?) : BaseMessageProvider(listener) {

    override val itemViewType: Int = 1002

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage

        val layout = createMessageLayout(helper)
        layout.setMessage(item)
        layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_live_invite)

        val chatTimeTv = layout.findChildView(R.id.chatTimeTv) as? TextView
        val position = helper.absoluteAdapterPosition
        loadTime(chatTimeTv, position, message)

        val rootLayout = layout.findChildView(R.id.rootLayout) as? RoundLinearLayout
        val topLayout = layout.findChildView(R.id.topLayout) as? RoundConstraintLayout

        // Own messages get 12dp right corners and square left corners; received messages get the
        // reverse.
        if (message.isSelf) {
            rootLayout?.delegate?.run {
                setLeftRadius(0)
                setRightRadius(ViewUtils.dp(12))
            }
            topLayout?.delegate?.run {
                setLeftRadius(0)
                setRightRadius(ViewUtils.dp(12))
            }
        } else {
            rootLayout?.delegate?.run {
                setRightRadius(0)
                setLeftRadius(ViewUtils.dp(12))
            }
            topLayout?.delegate?.run {
                setRightRadius(0)
                setLeftRadius(ViewUtils.dp(12))
            }
        }

        // Without a card bean or body, only the time and corner shapes are applied and the content
        // views keep whatever they held.
        val bean = item.liveInviteCardBean ?: return
        val body: TLDCLiveInviteCardBeanBody = bean.body ?: return

        val titleTv = layout.findChildView(R.id.titleTv) as? TextView
        ViewUtils.setText(titleTv, body.title)
        ViewUtils.setBold(titleTv)

        val contentView = layout.findChildView(R.id.contentTv) as? TextView
        val content = body.subTitle
        // A non-empty subtitle is parsed as HTML. An empty one is set as plain text and hidden
        // below.
        when {
            StringUtils.isNotEmpty(content) -> {
                contentView?.text = Html.fromHtml(content)
            }
            else -> {
                ViewUtils.setText(contentView, content)
            }
        }
        ViewUtils.setVisible(contentView, StringUtils.isNotEmpty(content))

        val line = layout.findChildView<View>(R.id.line)
        ViewUtils.hide(line)

        val lookTv = layout.findChildView(R.id.lookTv) as? TextView
        val bottomText = body.bottomButtonText
        when {
            StringUtils.isNotEmpty(bottomText) -> {
                lookTv?.text = Html.fromHtml(bottomText)
            }
            else -> {
                // An empty button text falls back to "去查看". The button is then hidden and re-shown
                // only by isShowBottom.
                ViewUtils.setText(lookTv, StringUtils.orDefault(bottomText, "去查看"))
            }
        }

        ViewUtils.hide(lookTv)

        // 0 shows the button on every message, 1 only on own messages and 2 only on received ones;
        // any other value leaves it hidden.
        when (body.isShowBottom) {
            0 -> {
                ViewUtils.show(lookTv)
            }
            1 -> {
                if (message.isSelf) {
                    ViewUtils.show(lookTv)
                }
            }
            2 -> {
                if (!message.isSelf) {
                    ViewUtils.show(lookTv)
                }
            }
        }

        // With the button visible, the top area loses its top and bottom radii. Without it, the
        // top area gets 8dp top and 12dp bottom corners.
        if (lookTv != null && lookTv.visibility == View.VISIBLE) {
            topLayout?.delegate?.run {
                setTopRadius(0)
                setBottomRadius(0)
            }
        } else {
            topLayout?.delegate?.run {
                setTopRadius(ViewUtils.dp(8))
                setBottomRadius(ViewUtils.dp(12))
            }
        }

        val imageView = layout.findChildView(R.id.imageIv) as? ImageView
        imageView?.let { ViewUtils.setCornerRadius(it, 8f) }
        ImageLoader.loadUrl(imageView, body.icon)

        // The divider appears only together with the bottom button.
        ViewUtils.setVisible(line, lookTv != null && lookTv.visibility == View.VISIBLE)

        // 点击事件
        rootLayout?.setOnClickListener(LiveInviteClickListener(message, body, this))
    }

    class LiveInviteClickListener(
        private val message: V2TIMMessage,
        private val body: TLDCLiveInviteCardBeanBody,
        private val provider: LiveInviteCardProvider
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when {
                message.isSelf -> body.tagUserId
                else -> body.userId
            }
            // A non-zero commonLongId is used first, and a non-empty roomId replaces it. With
            // neither, id stays null and is passed as the text "null".
            var id: Any? = null
            if (body.commonLongId != 0L) {
                id = body.commonLongId
            }

            if (StringUtils.isNotEmpty(body.roomId)) {
                id = body.roomId
            }

            // Jump type 104 is refused with a toast while the audio helper reports being in a
            // room, so the listener is not called.
            if (body.jumpType == 104 && LiveAudioHelper.getInstance().isInRoom()) {
                ToastUtil.showMessage("已经在家族语音房中")
                return
            }
            provider.listener?.onRoomAction(id.toString(), body.jumpType)
        }
    }
}
