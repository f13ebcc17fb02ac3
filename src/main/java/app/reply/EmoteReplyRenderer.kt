/*
 * Builds the two quote views for a reply to an animated emote: a themed text line naming the
 * quoted sender, and a name-plus-image view. The image shows either the hot emote or a dice or
 * finger-guessing result. Both methods inflate a fresh view with attachToRoot false and return it
 * for the caller to attach.
 */
package app.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chat2.EmojiManager
import app.chatmsg.ChatMsgViewFactory
import app.common.ViewUtils
import com.jaltavel.baselibrary.view.round.RoundTextView
import theme.ThemeUtil
import app.media.ActivityUtils
import app.media.GlideImageUtils
import app.media.ImageLoader
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class EmoteReplyRenderer: ChatMsgViewFactory {

    override fun createLeftView(context: Context, parentView: ViewGroup, quoteMessage: TLCFMsgBean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_message_text_reply_view, parentView, false)
        val textView = view.findViewById<RoundTextView>(R.id.replyInfoTv)

        // Background and text colours follow dark mode as read at build time, so a view built
        // before a mode switch keeps its old colours.
        if (ThemeUtil.isDarkMode()) {
            textView.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            textView.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
        } else {
            textView.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_97))
            textView.setTextColor(ViewUtils.getColor(R.color.color_666666))
        }

        // When replayData is null the text keeps the layout default; a revoked quote shows the
        // withdrawn notice instead of the sender name.
        quoteMessage.msgCustomInfoBean.replayData?.let { messageReplyBean ->
            val text = if (messageReplyBean.isRevoked) "回复消息已撤回" else "${quoteMessage.msgCustomInfoBean.replayData?.nickName ?: ""}: [动画表情]"
            textView.text = text
        }

        return view
    }

    override fun createRightView(context: Context, parentView: ViewGroup, quoteMessage: TLCFMsgBean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_input_image_reply_view, parentView, false)
        view.findViewById<TextView>(R.id.tv_name).text = quoteMessage.imMessage.nickName
        val tvContent  = view.findViewById<ImageView>(R.id.tv_content)
        tvContent?.let {
            ViewUtils.setCornerRadius(it,6f)
        }

        val emoteHotImgData = quoteMessage.emoteHotImgData
        // The hot emote image takes priority over moreFunctionData; type 1 loads as a static
        // image, and every other type loads as a GIF through the current activity.
        if (emoteHotImgData?.url != null) {
            if (emoteHotImgData.type == 1) {
                ImageLoader.loadUrl(tvContent, emoteHotImgData.url)
            } else {
                GlideImageUtils.loadGifUrl(ActivityUtils.getCurrentActivity(), tvContent, emoteHotImgData.url)
            }
        } else {
            val moreFunctionData = quoteMessage.moreFunctionData
            // With funcType 0 nothing is shown; for values other than 1 and 2 the scale type is
            // still set, but no image is assigned.
            if (moreFunctionData != null && moreFunctionData.funcType != 0) {
                // 设置显示方式及资源
                tvContent?.scaleType = ImageView.ScaleType.CENTER_CROP
                when (moreFunctionData.funcType) {
                    1 -> {
                        tvContent?.setImageResource(EmojiManager.getDiceResource(moreFunctionData.points))
                    }

                    2 -> {
                        tvContent?.setImageResource(
                            EmojiManager.getFingerGuessingResource(
                                moreFunctionData.points
                            )
                        )
                    }
                }
            }
        }
        return view
    }
}
