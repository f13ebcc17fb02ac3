/*
 * Builds the two views for a quoted text message. createLeftView inflates a message reply layout,
 * colours its RoundTextView for a dark or light theme and fills it from
 * msgCustomInfoBean.replayData. createRightView inflates an input reply layout and fills a name
 * line and a content line from imMessage. Both show violationContent in place of the plain text
 * when the message is the user's own and that field is non-empty.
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

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean

class TextReplyViewFactory : ChatMsgViewFactory {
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
        // With no replayData the text view keeps the text the layout gives it, and only the
        // colours are set.
        if (replayData != null) {
            var replayText: String
            if (replayData.isRevoked) {
                replayText = "回复消息已撤回"
            } else {
                val nickName = replayData.nickName ?: ""
                var content = ""
                // The sender sees the flagged version of their own message when there is one
                if (replayData.isSender && replayData.violationContent.isNullOrEmpty().not()) {
                    content = replayData.violationContent ?: ""
                } else
                    content = replayData.content ?: ""

                // A null nickName still leaves the separator: content hi with no name gives ":
                // hi".
                replayText = "${nickName}: ${content}"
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
            R.layout.laiyuecom_chat_input_text_reply_view,
            parentView, false
        )

        val bean: TLCFMsgCustomInfoBean = quoteMessage.msgCustomInfoBean
        var text = ""
        if (quoteMessage.imMessage.isSelf &&
            bean.violationContent.isNullOrEmpty().not()
        ) {
            // The text element is used only when the message is not the user's own or
            // violationContent is null or empty; with no text element the content line stays
            // empty.
            text = bean.violationContent ?: ""
        } else {
            text = ""

            quoteMessage.imMessage.textElem?.let {
                text = it.text ?: ""
            }
        }
        inflate.findViewById<TextView>(R.id.tv_name).text = quoteMessage.imMessage.nickName
        inflate.findViewById<TextView>(R.id.tv_content).text = text
        return inflate
    }
}
