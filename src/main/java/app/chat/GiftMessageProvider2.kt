/*
 * Renders gift chat messages (item view type 7) in three layouts: a voice-room gift, a family gift
 * with a list of gift users, and a plain one-to-one gift. convert first writes the gift price and
 * sender id into the message's custom data and stores it back on the IM message. It then fills the
 * chosen layout, wires clicks to the shared GiftMessageListener and finishes with
 * renderGiftImages. The voice layout returns early. The other two layouts go on to share the
 * interactive hint, label, time, name, count and background steps.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.im.GiftMessageListener
import app.media.GsonHelper
import app.common.toIntSafe
import app.common.toLongSafe
import app.util.RemarkNameCache
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import org.greenrobot.eventbus.EventBus
import app.chat2.ActivityRouter
import theme.ThemeUtil
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.TLCFBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.TLCFMsgBean
import app.media.BorderPosition

/**
 * 礼物消息提供者
 */
class GiftMessageProvider2(listener: GiftMessageListener?) :
    BaseMessageProvider(listener) {

    /**
     * 礼物图片 URL 构建与显示（内部复用方法）
     */
    private fun renderGiftImages(
        msg: TLDCGiftMsg,
        layout: TLCFBaseCommonMessageLayout,
        showRightIcon: Boolean,
        showLeftIcon: Boolean
    ) {
        // The URL is the base URL plus the gift id plus ".png", unless the base already ends in
        // ".png" and is used as is; for example a base of "gifts/" and id 12 give "gifts/12.png".
        var giftUrl = "${msg.giftUrl}${msg.giftId}.png"
        if (msg.giftUrl.endsWith(".png")) {
            giftUrl = msg.giftUrl
        }
        val iconLeft = layout.findChildView(R.id.giftIconLeftIv) as? ImageView
        val iconRight = layout.findChildView(R.id.giftIconIv) as? ImageView

        // showLeftIcon wins over showRightIcon: it loads the left icon and shows both.
        // showRightIcon alone loads and shows the left icon and leaves the right one as it was.
        // With neither flag set, the image goes to the right icon and the left one is hidden.
        when {
            showLeftIcon -> {
                app.media.ImageLoader.loadUrlWithPlaceholder(iconLeft, giftUrl, R.mipmap.laiyuecom_lib_iv_bg_gift)
                ViewUtils.show(iconLeft)
                ViewUtils.show(iconRight)
            }
            showRightIcon -> {
                app.media.ImageLoader.loadUrlWithPlaceholder(iconLeft, giftUrl, R.mipmap.laiyuecom_lib_iv_bg_gift)
                ViewUtils.show(iconLeft)
            }
            else -> {
                app.media.ImageLoader.loadUrlWithPlaceholder(iconRight, giftUrl, R.mipmap.laiyuecom_lib_iv_bg_gift)
                ViewUtils.hide(iconLeft)
                ViewUtils.show(iconRight)
            }
        }
    }

    /**
     * Fixed view type the adapter uses to send gift messages to this provider.
     */
    override val itemViewType: Int
        get() = 7

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message: V2TIMMessage = item.imMessage

        val layout = createMessageLayout(helper)
        // Without a gift payload the layout is created but never filled, so nothing further is
        // bound for this item.
        val giftMsg = item.giftMsg ?: return
        val customData = item.msgCustomInfoBean

        // Runs on every bind: the price and sender id are converted and written into the custom
        // info, which is then serialised into the message's cloudCustomData.
        customData.income = giftMsg.giftPrice.toIntSafe()
        customData.incomeUserId = giftMsg.userId.toLongSafe()

        message.cloudCustomData = GsonHelper.toJsonMaybeNulls(customData)
        item.msgCustomInfoBean = customData

        layout.setMessage(item)

        // True only when the gift-user list exists and has at least one entry; a null or empty
        // list picks the plain layout.
        val showFamily = giftMsg.sendGiftUserList?.isNotEmpty() ?: false

        // 语音礼物
        if (item.isVoice) {
            layout.setContentLayout(R.layout.laiyuecom_holder_item_family_voice_gift)
            val giftSendGiftIv = layout.findChildView(R.id.giftSendUserTv) as? TextView
            // The recipient name is passed both as the text and as the highlighted part, so only
            // the name gets the colour and bold style.
            giftMsg.aimsName.run {
                ViewUtils.setText(
                    giftSendGiftIv,
                    StringUtils.highlight(
                        "送给 $this",
                        arrayOf(this),
                        color = R.color.color_FFEC80,
                        bold = true
                    )
                )
            }
            ViewUtils.show(giftSendGiftIv)

            giftSendGiftIv?.setOnClickListener(FamilyUserClickListener(giftMsg))
            layout.setTextById(R.id.giftNameTv, "[${giftMsg.giftName}]")
            val giftNum = layout.findChildView(R.id.giftNumTv) as? TextView
            giftNum?.run {
                ViewUtils.setText(this, giftMsg.giftNum)
            }

            // Passing true as showLeftIcon always takes the first branch, so voice gifts load the
            // left icon and show both icons whatever the sender.
            renderGiftImages(giftMsg, layout, message.isSelf, true)
            // Voice gifts stop here and skip the interactive hint, label, time, background and
            // image steps below.
            return
        }

        if (showFamily) {
            layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_gift_family)
            val iconLeft = layout.findChildView(R.id.giftIconIv) as? ImageView
            val userFamily = giftMsg.sendGiftUserList?.getOrNull(0)
            val sendGiftIv = layout.findChildView(R.id.giftSendUserTv) as? TextView
            giftMsg.aimsName.run {
                ViewUtils.setText(
                    sendGiftIv,
                    StringUtils.highlight(
                        "送给 $this",
                        arrayOf(this),
                        color = R.color.main_color2,
                        bold = true
                    )
                )
            }
            // The left icon shows the gift message's avatar with 8-unit rounded corners, and
            // tapping it opens the first gift user.
            ImageLoader.loadRounded(iconLeft, giftMsg.avatar, BorderPosition.ALL, 8)
            ViewUtils.show(iconLeft)

            iconLeft?.setOnClickListener(FamilyAvatarClickListener(userFamily))

            val viewFamily = layout.findChildView(R.id.sendGiftIv) as? TextView

            // flag tells the listener which action the button means: 0 when the current user sent
            // the message, 1 when the current user is the first gift user, and 2 for anyone else.
            var flag = 0
            var giftMsgV2 = giftMsg
            val text = when {
                RemarkNameCache.isCurrentUser(message.sender.toLongSafe()) -> {
                    flag = 0
                    "继续赠送"
                }
                RemarkNameCache.isCurrentUser(userFamily?.userId ?: 0L) -> {
                    // 回赠时把原发送者作为接收人
                    flag = 1
                    // The JSON round trip gives a separate copy, so replacing its gift-user list
                    // with the original sender leaves the bound giftMsg unchanged for later binds.
                    giftMsgV2 = GsonHelper.fromJson2(GsonHelper.toJsonMaybeNulls(giftMsg), TLDCGiftMsg::class.java)
                    giftMsgV2.sendGiftUserList = arrayListOf(
                        TLDCFamilyGiftUser(
                            giftMsg.senderId.toLongSafe(),
                            giftMsg.senderName,
                            giftMsg.senderLog
                        )
                    )
                    "回赠同款"
                }
                else -> {
                    flag = 2
                    "我也要送"
                }
            }

            ViewUtils.setText(viewFamily, text)
            // The action button is hidden for prop gifts.
            ViewUtils.setVisible(viewFamily, !(giftMsg.isProp))
            viewFamily?.setOnClickListener { listener?.onGiftMsgClick(giftMsgV2, flag) }

            // Tapping the left gift icon opens the gift display with the same message copy and
            // flag as the action button.
            layout.findChildView<View>(R.id.giftIconLeftIv)?.setOnClickListener {
                listener?.onGiftMsgShow(giftMsgV2, flag)
            }

            layout.setTextById(R.id.giftPriceTv, giftMsg.earnings)
        } else {
            layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_gift)
            var flag = 0
            var giftMsgLocal = giftMsg
            // For messages from the other side, flag is 1 and the listener gets an unmodified JSON
            // copy; for the user's own messages it gets the original with flag 0.
            val text = if (!message.isSelf) {
                flag = 1
                giftMsgLocal = GsonHelper.fromJson2(GsonHelper.toJsonMaybeNulls(giftMsg), TLDCGiftMsg::class.java)
                "回赠同款"
            } else {
                "继续赠送"
            }

            val viewSend = layout.findChildView(R.id.sendGiftIv) as? TextView
            ViewUtils.setText(viewSend, text)
            ViewUtils.setVisible(viewSend, !giftMsg.isProp)
            val iconLeft = layout.findChildView<View>(R.id.giftIconLeftIv)
            val iconRight = layout.findChildView<View>(R.id.giftIconIv)
            iconLeft?.setOnClickListener {
                listener?.onGiftMsgShow(giftMsgLocal, flag)
            }
            iconRight?.setOnClickListener {
                listener?.onGiftMsgShow(giftMsgLocal, flag)
            }

            // Unlike the family layout, this button sends a new gift built from the original
            // message with the same count and does not use flag.
            viewSend?.setOnClickListener {
                val tldcGift = TLDCGift.create(giftMsg)
                listener?.onGiftSend(tldcGift, giftMsg.giftNum)
            }

            layout.setTextById(R.id.giftPriceTv, giftMsg.earnings)
        }

        // 互动礼物
        val interactiveTv = layout.findChildView(R.id.interactiveTv) as? TextView
        // The hint is shown only when the message carries interactive gift data; otherwise the
        // view is hidden.
        if (giftMsg.interactiveGift != null) {
            ViewUtils.show(interactiveTv)
            interactiveTv?.setTextColor(
                if (ThemeUtil.isDarkMode()) ViewUtils.getColor(R.color.white)
                else ViewUtils.getColor(R.color.color_666666)
            )
            interactiveTv?.let { ViewUtils.setBold(it, true) }
            val hint = StringUtils.orEmpty(giftMsg.interactiveGift?.giftHintText)
            val percent = StringUtils.orEmpty(giftMsg.interactiveGift?.giftProgressText)
            // Without progress text the hint is shown alone. Otherwise the progress is appended in
            // brackets and highlighted, for example hint "Collect" and progress "3/10" give
            // "Collect(3/10)" with "3/10" coloured.
            if (percent.isEmpty()) {
                ViewUtils.setText(interactiveTv, hint)
            } else {
                val content = "${hint}($percent)"
                interactiveTv?.let {
                    ViewUtils.setHighlightText(
                        it,
                        content,
                        percent,
                        giftMsg.interactiveGift?.giftProgressColor ?: "#FF6C59",
                        12
                    )
                }
            }
        } else {
            ViewUtils.hide(interactiveTv)
        }

        // 礼物标签
        val label = layout.findChildView(R.id.giftLabelIv) as? ImageView
        giftMsg.label.run {
            if (isNullOrEmpty()) {
                ViewUtils.hide(label)
            } else {
                ViewUtils.show(label)
                // Prop labels are used directly as the image URL. Other labels are built as gift
                // base URL + label + ".png?" + key.
                val labelUrl = if (giftMsg.isProp) giftMsg.label else giftMsg.giftUrl + giftMsg.label + ".png?" + giftMsg.key
                app.media.ImageLoader.loadUrlWithPlaceholder(label, labelUrl, com.jaltavel.baselibrary.R.mipmap.laiyuecom_lib_iv_bg_rect_default)
            }
        }

        // The recipient line is visible only in the family layout.
        ViewUtils.setVisible(layout.findChildView(R.id.giftSendUserTv), showFamily)

        loadTime(
            layout.findChildView(R.id.chatTimeTv) as? TextView,
            helper.absoluteAdapterPosition,
            message,
            item.isVoice
        )

        // This view is shown when isMoHoo is false and hidden when it is true.
        ViewUtils.setVisible(layout.findChildView(R.id.moHooTv), !giftMsg.isMoHoo)

        // 礼物名称与数量
        layout.setTextById(R.id.giftNameTv, "[${giftMsg.giftName}]")
        layout.setTextById(R.id.giftNumTv, "x${giftMsg.giftNum}")
        val giftBackgroundIv = layout.findChildView(R.id.giftBackgroundIv) as? ImageView
        // The background image depends on the message side: the right-hand image for the user's
        // own messages and the left-hand one for received ones.
        if (message.isSelf) {
            giftBackgroundIv?.setImageResource(R.mipmap.laiyuecom_chat_page_gift_bg_right)
        } else {
            giftBackgroundIv?.setImageResource(R.mipmap.laiyuecom_chat_page_gift_bg_left)
        }

        // Family gifts take the left-icon branch. Plain gifts load the left icon when sent by the
        // user and the right icon when received.
        renderGiftImages(giftMsg, layout, message.isSelf, showFamily)
    }

    /**
     * Opens the first gift user's info by posting an event. Nothing happens when the list is empty
     * or that user is the current user.
     */
    class FamilyUserClickListener(private val msg: TLDCGiftMsg) : View.OnClickListener {
        override fun onClick(v: View?) {
            val user = msg.sendGiftUserList?.getOrNull(0)
            if (user == null || RemarkNameCache.isCurrentUser(user.userId)) return

            EventBus.getDefault().post(FamilyUserInfoEvent(user.userId))
        }
    }

    /**
     * Dispatches action type 12 with the stored user's id as text.
     */
    class FamilyAvatarClickListener(private val msg: TLDCFamilyGiftUser?) : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityRouter.dispatchAction(
                type = 12,
                userId = msg?.userId.toString(),
            )
        }
    }
}
