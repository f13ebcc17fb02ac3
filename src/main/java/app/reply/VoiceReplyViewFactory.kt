/*
 * Builds the two views for a quoted voice message, showing a label with a duration in place of
 * text. createLeftView reuses the text reply layout and its theme colours, and reads the duration
 * from replayData.content through toIntSafe. createRightView uses a voice reply layout and reads
 * the duration from the sound element of imMessage.
 */
package app.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.common.getColor

import com.jaltavel.baselibrary.view.round.RoundTextView

import app.chatmsg.ChatMsgViewFactory

import theme.ThemeUtil

import app.media.ActivityUtils

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class VoiceReplyViewFactory : ChatMsgViewFactory {
    override fun createLeftView(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: TLCFMsgBean
    ): View {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.laiyuecom_chat_message_text_reply_view,
            parentView, false
        )

        val replyInfoView = inflate.findViewById<RoundTextView>(R.id.replyInfoTv)
        if (ThemeUtil.isDarkMode()) {
            replyInfoView.delegate.setBackgroundColor(getColor(R.color.translucent_black_60))
            replyInfoView.setTextColor(getColor(R.color.color_C7C7CC))
        } else {
            replyInfoView.delegate.setBackgroundColor(getColor(R.color.translucent_black_97))
            replyInfoView.setTextColor(getColor(R.color.color_666666))
        }
        val replayData = quoteMessage.msgCustomInfoBean.replayData
        if (replayData != null) {
            var replayText: String
            if (replayData.isRevoked) {
                replayText = "回复消息已撤回"
            } else {
                val nickName = quoteMessage.msgCustomInfoBean?.replayData?.nickName ?: ""
                var time = ActivityUtils.toIntSafe(quoteMessage.msgCustomInfoBean?.replayData?.content ?: "")
                // Values above 60 are taken as milliseconds and shown in seconds
                if (time > 60) {
                    // Integer division: 15000 becomes 15, 45 stays 45, and 61 becomes 0, which the
                    // label then shows as a 0 figure.
                    time /= 1000
                }
                // A duration of zero or less still shows a 0 figure on this side.
                val durationText = if (time > 0) "语音消息 ${time}\"" else "语音消息 0\""

                replayText = "${nickName}: ${durationText}"
            }

            replyInfoView.text = replayText
        }

        return inflate
    }

    override fun createRightView(
        context: Context,
        parentView: ViewGroup,
        quoteMessage: TLCFMsgBean
    ): View {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.laiyuecom_chat_input_voice_reply_view,
            parentView, false
        )

        inflate.findViewById<TextView>(R.id.tv_name).text = quoteMessage.imMessage.nickName

        // A missing sound element or a null duration both fall back to 0.
        var time = quoteMessage.imMessage.getSoundElem()?.duration ?: 0
        // Values above 60 are taken as milliseconds and shown in seconds
        if (time > 60) {
            time /= 1000
        }
        // Unlike the left view, a duration of 0 or less shows the label with no figure, so a
        // message with no sound element gets the bare label.
        val text = if (time > 0) "语音消息 ${time}\"" else "语音消息"
        inflate.findViewById<TextView>(R.id.tv_content).text = text
        return inflate
    }
}
