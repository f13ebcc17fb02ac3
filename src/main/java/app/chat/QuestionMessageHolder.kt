/*
 * Binds a question-and-answer card under view type 46. It installs the card layout, loads the time
 * and picks a left or right bubble by sender. The hint and result areas are hidden for the current
 * user's own messages. The card data is parsed with Gson from the payload returned by
 * Base64Decoder, then icons, title, question and answer are set.
 */
package app.chat

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.ViewUtils
import app.common.yes
import app.common.otherwise
import app.chat2.BitmapCache
import app.chat2.IconSpan
import app.media.GsonHelper
import app.media.ImageLoader
import message.Base64Decoder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.TLCFBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFQuestionBean2

class QuestionMessageHolder : BaseMessageProvider() {
    private val viewType: Int = 46
    override val itemViewType: Int
        get() = viewType

    /**
     * The leading space is an index-0 placeholder the icon span covers. With a null icon the
     * question still shows, after a plain space.
     */
    private fun setQuestionText(
        body: TLCFQuestionBean2.BodyBean, messageLayout: TLCFBaseCommonMessageLayout,
        questionDrawable: Drawable?
    ) {
        // 在TextView内容前加占位符
        val ssb = SpannableString(" " + body.getQuestion())
        if (questionDrawable != null) {
            questionDrawable.setBounds(
                0,
                0,
                questionDrawable.getMinimumWidth(),
                questionDrawable.getMinimumHeight()
            )
            val span = IconSpan(questionDrawable)
            ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        messageLayout.setTextById(R.id.item_question, ssb)
    }

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage = item.imMessage

        val messageLayout = createMessageLayout(helper)

        messageLayout.setMessage(item)

        messageLayout.setContentLayout(R.layout.laiyuecom_holder_item_qa2)

        val chatTimeTv = messageLayout.findChildView(R.id.chatTimeTv) as TextView?
        loadTime(
            chatTimeTv,
            helper.absoluteAdapterPosition,
            imMessage
        )

        val qaLayout: View? = messageLayout.findChildView(R.id.qaLayout)
        imMessage.isSelf().yes {
            qaLayout?.setBackgroundResource(R.mipmap.laiyuecom_question_qipao_right)
        }.otherwise {
            qaLayout?.setBackgroundResource(R.mipmap.laiyuecom_question_qipao_left)
        }

        ViewUtils.setVisible(
            messageLayout.findChildView(R.id.qaHintIv),
            !imMessage.isSelf()
        )
        ViewUtils.setVisible(
            messageLayout.findChildView(R.id.resultLayout),
            !imMessage.isSelf()
        )

        // A parse failure or missing body stops here, after bubble and visibility are set. Icons,
        // title, question and answer are then left untouched.
        val messageData = Base64Decoder.getMessageData(imMessage)
        val body: TLCFQuestionBean2.BodyBean?
        try {
            val bean = GsonHelper.fromJson3(messageData, TLCFQuestionBean2::class.java)
            body = bean.getBody()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (body == null) {
            return
        }

        // The icons load by url. The question text, unlike the title and answer below, is set only
        // from BitmapCache's callback with an 18dp icon.
        ImageLoader.loadUrl(
            messageLayout.findChildView(R.id.item_icon) as ImageView?,
            body.getIcon()
        )

        // 加载问题图标
        BitmapCache.loadIcon(
            body.getQuestionIcon(), ViewUtils.dp(18), true
        ) { questionDrawable: Drawable? ->
            setQuestionText(
                body,
                messageLayout,
                questionDrawable
            )
        }


        ImageLoader.loadUrl(
            messageLayout.findChildView(R.id.item_answer_icon) as ImageView?,
            body.getAnswerIcon()
        )

        messageLayout.setTextById(R.id.item_question_title, body.getTitle())

        messageLayout.setTextById(R.id.item_answer, body.getSendUserAnswer())
    }
}
