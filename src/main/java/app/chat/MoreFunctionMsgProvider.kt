/*
 * Renders a chat row that shows either a custom emote image or a dice or finger-guessing
 * animation. convert builds the shared message layout and binds time, long-click and send state.
 * It then prefers emoteHotImgData when its url is non-null, and otherwise dispatches on
 * moreFunctionData.funcType. For dice and finger guessing, msgCustomInfoBean.isClick decides
 * whether an SVGA asset plays first. The animation's finish callback writes the status back
 * through resetStatus and swaps in the static result image, while an already clicked message shows
 * that image at once.
 */
package app.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.None
import app.common.Some
import app.common.ViewUtils
import app.chat.im.GiftMessageListener
import app.chat2.ChatUiHelper
import app.chat2.EmojiManager
import org.greenrobot.eventbus.EventBus
import app.media.ActivityUtils
import app.media.AnimationCallback
import app.media.ClickThrottle
import app.media.GlideImageUtils
import app.media.ImageLoader
import app.media.SvgaHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionData
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.TLCFBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 更多功能消息 Provider
 * 
 * 处理以下消息类型：
 * - 表情（自定义表情）
 * - 骰子/猜拳（更多功能 SVGA 动画）
 */
class MoreFunctionMsgProvider(listener: GiftMessageListener?) :
    BaseMessageProvider(listener) {

    override val itemViewType: Int
        get() = 53

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage = item.imMessage
        // Every findChildView lookup in this method and in the helpers below runs after these two
        // calls, which attach the message and the face layout.
        val contentLayout = createMessageLayout(helper)
        contentLayout.setMessage(item)
        contentLayout.setContentLayout(R.layout.laiyuecom_holder_item_msg_face)

        loadTime(contentLayout.findChildView(R.id.chatTimeTv) as TextView?, helper.absoluteAdapterPosition, imMessage)
        bindLongClick(helper, item, contentLayout.findChildView(R.id.imageIv) as ImageView?)

        val stateLayout = contentLayout.findChildView<View>(R.id.stateLayout)
        // The send-state area is shown only when isSelf is false.
        ViewUtils.setVisible(stateLayout, !imMessage.isSelf)

        var status = imMessage.status
        // 本地自定义数据为 "37" 时按状态 3 显示
        if (imMessage.localCustomData == "37") {
            status = 3
        }
        // updateSendState receives the possibly overridden value; every status other than the
        // special case passes through unchanged.
        contentLayout.updateSendState(status)

        val emoteData = item.emoteHotImgData
        // An emote with a null url falls through to the more-function branch, and a row with
        // neither kind of data shows only time and send state.
        if (emoteData != null && emoteData.url != null) {
            bindEmoteImage(emoteData, contentLayout)
        } else {
            val moreFunctionData = item.moreFunctionData
            if (moreFunctionData != null) {
                dispatchMoreFunction(item, moreFunctionData, contentLayout)
            }
        }
    }

    override fun getExtraOptions(item: TLCFMsgBean): List<MessageOptionItem> {
        val moreFunctionData = item.moreFunctionData
        val emoteData = item.emoteHotImgData
        // Example: funcType 1 or 2 yields no extra options, while a funcType of 0 or missing
        // moreFunctionData yields add-emotion and reply.
        return if (moreFunctionData != null && moreFunctionData.funcType != 0) {
            emptyList()
        } else {
            listOf(
                MessageOptionItem.MessageOptionAddEmotion,
                MessageOptionItem.MessageOptionReply
            )
        }
    }

    // ========== 表情消息 ==========

    private fun bindEmoteImage(emoteData: TLDCEmoteHotImgData, contentLayout: TLCFBaseCommonMessageLayout) {
        val stateFail = contentLayout.findChildView<View>(R.id.chatMsgSendStateFail)
        // Tapping the failed-send indicator goes through onEmoteClick, which posts emoteData on
        // the default EventBus.
        stateFail?.setOnClickListener { v -> onEmoteClick(emoteData, v) }

        // Type 1 loads through ImageLoader.loadUrl; any other type loads as a GIF, with the
        // current activity as context.
        val imageView = contentLayout.findChildView(R.id.imageIv) as ImageView?
        if (emoteData.type == 1) {
            ImageLoader.loadUrl(imageView, emoteData.url)
        } else {
            GlideImageUtils.loadGifUrl(ActivityUtils.getCurrentActivity(), imageView, emoteData.url)
        }
    }

    private fun onEmoteClick(emoteData: TLDCEmoteHotImgData, view: View) {
        // Rapid repeated taps are dropped, so a burst of taps posts the emote at most once.
        if (ClickThrottle.isRapidClick()) return
        EventBus.getDefault().post(emoteData)
    }

    // ========== 更多功能消息（骰子/猜拳） ==========

    private fun dispatchMoreFunction(
        item: TLCFMsgBean,
        moreFunctionData: TLDCMoreFunctionData,
        contentLayout: TLCFBaseCommonMessageLayout
    ) {
        when (moreFunctionData.funcType) {
            1 -> handleDice(item, moreFunctionData, contentLayout)
            2 -> handleFingerGuess(item, moreFunctionData, contentLayout)
            else -> { /* 未知类型，不处理 */ }
        }
    }

    private fun handleDice(
        item: TLCFMsgBean,
        moreFunctionData: TLDCMoreFunctionData,
        contentLayout: TLCFBaseCommonMessageLayout
    ) {
        // isClick true yields None, and the when below shows the result image immediately; false
        // starts the animation and yields Some, and the image appears only when onFinished runs.
        val svgaResult = if (item.msgCustomInfoBean.isClick) {
            None
        } else {
            showSvga(
                contentLayout,
                "family_dice.svga",
                EmojiManager.getDiceResource(moreFunctionData.points),
                object : AnimationCallback() {
                    override fun onFinished() {
                        resetStatus(item)
                        showResultImage(contentLayout, EmojiManager.getDiceResource(moreFunctionData.points))
                    }
                }
            )
            Some(Unit)
        }
        when (svgaResult) {
            is None -> showResultImage(contentLayout, EmojiManager.getDiceResource(moreFunctionData.points))
            is Some -> { /* SVGA 已播放 */ }
        }
    }

    private fun handleFingerGuess(
        item: TLCFMsgBean,
        moreFunctionData: TLDCMoreFunctionData,
        contentLayout: TLCFBaseCommonMessageLayout
    ) {
        val isClick = item.msgCustomInfoBean?.isClick ?: false
        // Unlike the dice path, a null msgCustomInfoBean is treated here as not clicked, so the
        // animation plays.
        val svgaResult = if (isClick) {
            None
        } else {
            showSvga(
                contentLayout,
                "finger_guessing.svga",
                EmojiManager.getFingerGuessingResource(moreFunctionData.points),
                object : AnimationCallback() {
                    override fun onFinished() {
                        resetStatus(item)
                        showResultImage(contentLayout, EmojiManager.getFingerGuessingResource(moreFunctionData.points))
                    }
                }
            )
            Some(Unit)
        }
        when (svgaResult) {
            is None -> showResultImage(contentLayout, EmojiManager.getFingerGuessingResource(moreFunctionData.points))
            is Some -> { /* SVGA 已播放 */ }
        }
    }

    /**
     * Reverses showSvga: hides the SVGA view and shows imageIv as a 60 dp square, center-cropped,
     * with the given drawable.
     */
    private fun showResultImage(contentLayout: TLCFBaseCommonMessageLayout, resId: Int) {
        ViewUtils.hide(contentLayout.findChildView(R.id.svgaImageView) as SVGAImageView?)
        val imageView = contentLayout.findChildView(R.id.imageIv) as ImageView?
        if (imageView != null) {
            ViewUtils.show(imageView)
            // imageIv's parent must be a FrameLayout, or this cast throws.
            val params = imageView.layoutParams as FrameLayout.LayoutParams
            params.width = ViewUtils.dp(60)
            params.height = ViewUtils.dp(60)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The params are assigned back so that the view lays out again with the new size.
            imageView.layoutParams = params
            imageView.setImageResource(resId)
        }
    }

    /**
     * Hides imageIv and shows svgaImageView before playing, so only one of the two is visible; a
     * missing SVGA view means no playback and the callback never fires.
     */
    private fun showSvga(
        contentLayout: TLCFBaseCommonMessageLayout,
        assetName: String,
        duration: Int,
        callback: AnimationCallback
    ) {
        ViewUtils.hide(contentLayout.findChildView(R.id.imageIv) as ImageView?)
        val svgaImageView = contentLayout.findChildView(R.id.svgaImageView) as SVGAImageView?
        ViewUtils.show(svgaImageView)
        if (svgaImageView != null) {
            SvgaHelper.playAssetWithCallback(svgaImageView, assetName, duration, callback)
        }
    }

    /**
     * A message whose localCustomData is "37" gets status 37 and any other gets 0; the updated
     * bean is then handed with the message to ChatUiHelper.saveCustomInfo.
     */
    private fun resetStatus(item: TLCFMsgBean) {
        if (item.imMessage.localCustomData == "37") {
            item.msgCustomInfoBean?.status = 37
        } else {
            item.msgCustomInfoBean.status = 0
        }
        ChatUiHelper.saveCustomInfo(item.imMessage, item.msgCustomInfoBean)
    }
}
