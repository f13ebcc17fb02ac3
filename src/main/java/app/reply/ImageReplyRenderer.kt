/*
 * Builds the quote views for a reply to an image message: a themed text line for the left side,
 * and for the right the sender name above a rounded thumbnail. The thumbnail prefers a local file
 * and otherwise loads the first remote picture URL.
 */
package app.reply

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoader
import be.ImageLoadCallback2
import app.common.StringUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.view.round.RoundTextView
import java.io.File
import theme.ThemeUtil
import app.chatmsg.ChatMsgViewFactory
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class ImageReplyRenderer: ChatMsgViewFactory  {

    override fun createLeftView(context: Context, parentView: ViewGroup, quoteMessage: TLCFMsgBean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_message_text_reply_view, parentView, false)
        val textView = view.findViewById<RoundTextView>(R.id.replyInfoTv)
        // Without replayData the text keeps the layout default; a revoked quote shows the
        // withdrawn notice, otherwise the sender name followed by the image tag.
        quoteMessage.msgCustomInfoBean.replayData?.let { messageReplyBean ->
            val text = if (messageReplyBean.isRevoked) "回复消息已撤回" else "${quoteMessage.msgCustomInfoBean.replayData?.nickName ?: ""}: [图片]"
            textView.text = text
        }

        if (ThemeUtil.isDarkMode()) {
            textView.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            textView.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
        } else {
            textView.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_97))
            textView.setTextColor(ViewUtils.getColor(R.color.color_666666))
        }
        return view
    }


    override fun createRightView(context: Context, parentView: ViewGroup, quoteMessage: TLCFMsgBean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_input_image_reply_view, parentView, false)
        val name = view.findViewById<TextView>(R.id.tv_name)
        val tvContent  = view.findViewById<ImageView>(R.id.tv_content)

        name.text = quoteMessage.imMessage.nickName
        tvContent?.let {
            ViewUtils.setCornerRadius(it,6f)
        }
        val path = quoteMessage.imMessage.imageElem?.path
        // 本地文件存在时优先加载本地图片
        if (path != null && StringUtils.isNotEmpty(path) && File(path).exists()) {
            ImageLoader.loadBitmap(
                ViewUtils.getContext(),
                path,
                ImageViewBitmapCallback(tvContent)
            )
        } else {
            val img = quoteMessage.imMessage.imageElem
            // An empty imageList gives a null URL, which is passed to ImageLoader as it is.
            val picture = img?.imageList?.getOrNull(0)
            val imageUrl = picture?.url
            tvContent?.let {
                ImageLoader.loadUrl(it, imageUrl)
            }
        }
        return view
    }


    /**
     * Holds the target view and applies the decoded bitmap; a null bitmap or a null view leaves
     * the thumbnail unchanged.
     */
    private class ImageViewBitmapCallback internal constructor(private val view: ImageView?) :
        ImageLoadCallback2() {
        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap != null) {
                view?.setImageBitmap(bitmap)
            }
        }
    }


}
