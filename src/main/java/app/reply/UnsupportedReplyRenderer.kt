/*
 * Produces placeholder quote views for reply types that no other renderer handles, showing a fixed
 * unsupported-type notice instead of the message content.
 */
package app.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.ViewUtils
import app.chatmsg.ChatMsgViewFactory
import com.jaltavel.baselibrary.view.round.RoundTextView
import theme.ThemeUtil
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class UnsupportedReplyRenderer: ChatMsgViewFactory {
    /**
     * Only the theme is read; the quoted message's content and replayData are ignored, so even a
     * revoked quote shows the same notice.
     */
    override fun createLeftView(context: Context, parentView: ViewGroup, quoteMessage: TLCFMsgBean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_message_text_reply_view, parentView, false)

        val textView = view.findViewById<RoundTextView>(R.id.replyInfoTv)

        if (ThemeUtil.isDarkMode()) {
            textView.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            textView.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
        } else {
            textView.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_97))
            textView.setTextColor(ViewUtils.getColor(R.color.color_666666))
        }

        textView.text = "不支持的回复类型"
        return view
    }

    override fun createRightView(context: Context, parentView: ViewGroup, quoteMessage: TLCFMsgBean): View {
        // Unlike the image renderers, this side uses the text reply layout because the content is
        // a plain string; only the sender name comes from the message.
        val view = LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_input_text_reply_view, parentView, false)
        view.findViewById<TextView>(R.id.tv_name).text = quoteMessage.imMessage.nickName
        view.findViewById<TextView>(R.id.tv_content).text = "不支持的回复类型"
        return view
    }

}
