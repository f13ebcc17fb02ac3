/*
 * Renders plain text chat messages (view type 1). convert builds the shared layout and wires up
 * time, long-press and resend. It then calls renderText, which picks the send state and hands the
 * cleaned text to applySpannableText to add emoji images and family-mention spans. Afterwards it
 * applies the bubble, a greeting area, a tips line, a reply preview and a pinned tag with matching
 * padding. resendMessage rebuilds a message from the same text and passes it to the listener
 * instead of sending it directly.
 */
package app.chat

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.im.GiftMessageListener
import app.chat.message.MessageSender
import app.chat2.FamilyMentionSpan
import app.chat2.ImageUtils
import app.common.StringUtils
import app.common.ViewUtils
import app.common.dp
import app.common.setVisible
import app.common.gone
import app.common.hide
import app.common.showIf
import app.common.singleClick
import app.media.ClickThrottle
import app.media.GsonHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import java.util.HashMap
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent

open class TextMessageHolder2(listener: GiftMessageListener?) : BaseMessageProvider(listener) {

    override val itemViewType: Int
        get() = viewType

    private val viewType = 1

    /**
     * Long-pressing a text message offers Copy and Reply as its extra options.
     */
    override fun getExtraOptions(item: TLCFMsgBean): List<MessageOptionItem> {
        return listOf(
            MessageOptionItem.MessageOptionCopy,
            MessageOptionItem.MessageOptionReply
        )
    }

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        val layout = this.createMessageLayout(helper)
        layout.setMessage(item)
        layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_text)
        // 时间显示逻辑
        val chatTimeTv = layout.findChildView(R.id.chatTimeTv) as TextView?
        loadTime(chatTimeTv, helper.absoluteAdapterPosition, message, item.isVoice)
        val chatTextTv = layout.findChildView(R.id.chatTextTv) as TextView?
        // 长按对话框支持
        this.bindLongClick(helper, item, chatTextTv)
        // 状态区域展示
        val stateLayout = layout.findChildView<View>(R.id.stateLayout)
        val resendView = layout.findChildView<View>(R.id.chatMsgSendStateFail)
        // Tapping the send-failure view triggers resendMessage, which is throttled against rapid
        // taps.
        resendView?.setOnClickListener { v ->
            this.resendMessage(message, item, this, v)
        }

        if (item.isVoice) {
            chatTextTv?.textSize = 13f
        }
        // 自己 vs 他人：发送状态显示
        stateLayout.setVisible(!message.isSelf)

        // 文本设置＋状态处理（兼容 FailMsg 逻辑等）
        chatTextTv?.text = ""
        // The text is cleared first. When renderText returns early (no view, empty content, or
        // content that is only a "&FailMsg" suffix), a reused row then shows no text from its
        // previous message.
        val messageState = this.renderText(chatTextTv, message)
        layout.updateSendState(messageState)
        this.setBubbleBackground(chatTextTv, item)
        this.bindAccostViews(layout, item)
        val replayLayout = layout.findChildView(R.id.replayLayout) as FrameLayout?
        replayLayout.hide()
        val extInfoTv = layout.findChildView(R.id.extInfoTv) as TextView?
        extInfoTv.gone()
        // 扩展提示
        val cloudCustomDataBean = item.msgCustomInfoBean
        val extInfoTips = cloudCustomDataBean.extInfoTips
        val body = extInfoTips?.body
        body?.let {
            // Own messages show the sender-side tips and links, and received messages show the
            // receiver-side ones. The view was hidden just above, so it stays hidden when there is
            // no tips body.
            val tips = if (message.isSelf) it.senderTips else it.receiverTips
            val hrefList = if (message.isSelf) it.senderTipsHrefList else it.receiverTipsHrefList
            customTipsContent(extInfoTv, hrefList, tips, isRevoke = item.isVoice)
        }
        // 回复气泡展示
        val replayData = cloudCustomDataBean.replayData
        replayData?.let { replyData ->
            bindReply(replyData, replayLayout, item)
            // Taps on the reply preview are throttled to one per 800 ms, and each tap reports the
            // quoted message's id to the listener.
            replayLayout?.singleClick(800L) {
                listener?.onMessageAction(replyData.messageId)
            }
        }

        val isTop = cloudCustomDataBean.isTop
        // 置顶
        val chatTopIv = layout.findChildView<View>(R.id.topTagIv)
        // 置顶
        chatTopIv.showIf(isTop)
        // The pinned tag sits at START for own messages and at END for received ones.
        val layoutParams = chatTopIv?.layoutParams as? FrameLayout.LayoutParams
        if (message.isSelf) {
            layoutParams?.gravity = Gravity.START
        } else {
            layoutParams?.gravity = Gravity.END
        }
        chatTopIv?.layoutParams = layoutParams
        val normalPadding = dp(10)
        // A pinned message gets 20dp instead of 10dp on the side where the tag sits: the left for
        // own messages, the right for others. Unpinned messages are reset to 10dp on all sides, so
        // a reused view does not keep the extra padding.
        if (isTop) {
            val paddingMore = dp(20)
            if (message.isSelf){
                chatTextTv?.setPadding(paddingMore, normalPadding, normalPadding, normalPadding)
            }else{
                chatTextTv?.setPadding(normalPadding, normalPadding, paddingMore, normalPadding)
            }
        } else {
            chatTextTv?.setPadding(normalPadding, normalPadding, normalPadding, normalPadding)
        }
    }

    /**
     * Returns the state passed to updateSendState. That is 0 when there is no TextView, otherwise
     * the message status, forced to SEND_FAIL when localCustomData equals "37". The state is
     * decided before any content checks, so an empty message still reports it.
     */
    private fun renderText(
        chatTextTv: TextView?,
        message: V2TIMMessage
    ): Int {
        if (chatTextTv == null) return 0
        var content = message.textElem?.text
        var messageState = message.status

        if (message.localCustomData == "37") {
            messageState = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
        }
        if (TextUtils.isEmpty(content)) return messageState

        // FailMsg 兼容
        if (content != null && content.contains("&FailMsg")) {
            // Only the part before the first "&FailMsg" is kept. For example, "hello&FailMsgxyz"
            // becomes "hello", while "&FailMsgxyz" becomes empty and returns below.
            val split = content.split("&FailMsg".toRegex()).toTypedArray()
            content = split[0]
        }
        if (TextUtils.isEmpty(content)) return messageState

        // violationContent 兼容
        try {
            val defMsgCustomInfo = message.cloudCustomData
            if (!TextUtils.isEmpty(defMsgCustomInfo)) {
                val violationContent = GsonHelper.fromJson3<TLCFMsgCustomInfoBean>(
                    defMsgCustomInfo,
                    TLCFMsgCustomInfoBean::class.java
                ).violationContent
                // For own messages, a non-empty violationContent in the cloud custom data replaces
                // the displayed text. A parse failure is printed and the original content is kept.
                if (message.isSelf && !TextUtils.isEmpty(violationContent)) {
                    content = violationContent
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        applySpannableText(message, chatTextTv, content)
        return messageState
    }

    /**
     * Returns an empty string for received messages, for missing custom data, for data containing
     * the literal "ViolationContent", or when parsing fails. Otherwise it returns the parsed
     * violationContent, or an empty string if that is null.
     */
    private fun getViolationText(message: V2TIMMessage): String {
        if (!message.isSelf) return ""
        val remoteMsg = message.cloudCustomData
        if (TextUtils.isEmpty(remoteMsg)) return ""
        if (remoteMsg.contains("ViolationContent")) return ""
        val value = try {
            Gson().fromJson(
                remoteMsg,
                TLCFMsgCustomInfoBean::class.java
            ).violationContent
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return StringUtils.orEmpty(value)
    }

    private fun applySpannableText(message: V2TIMMessage, chatTextTv: TextView, text: String?) {
        if (text == null) return
        val violationText = getViolationText(message)
        var builder: SpannableStringBuilder = SpannableStringBuilder(text)
        // When a violation text exists, the builder holds it instead of the message text, but the
        // emoji and mention matches below are still found in text.
        if (!TextUtils.isEmpty(violationText)) builder = SpannableStringBuilder(violationText)

        // 插表情
        val emojiRegex = "\\[(\\S+?)\\]".toRegex()
        emojiRegex.findAll(text).forEach { matchResult ->
            val key = matchResult.value
            val emojiBitmap = ImageUtils.getEmojiBitmap(ViewUtils.getContext(), key)
            emojiBitmap?.let {
                // Each emoji bitmap is scaled to 70 by 70 before it becomes an ImageSpan.
                val scaled = ImageUtils.scaleBitmap(it, 70, 70)
                scaled?.let { span ->
                    builder.setSpan(
                        ImageSpan(ViewUtils.getContext(), span),
                        matchResult.range.first,
                        matchResult.range.last + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // @家族
        val mentionList = message.groupAtUserList
        val cloudCustomData = message.cloudCustomData
        // Mention spans need both a non-empty groupAtUserList and custom data whose
        // "atUserNameList" holds the shown names. Non-string entries in that list are skipped.
        if (mentionList.isNotEmpty() && StringUtils.isNotEmpty(cloudCustomData)) {
            try {
                val map = GsonHelper.fromJson3(cloudCustomData, HashMap::class.java)
                val nameList = mutableListOf<String>()
                if (map.isNotEmpty()) {
                    val atList = map["atUserNameList"]
                    if (atList is List<*>) {
                        atList.forEach { nameObj ->
                            if (nameObj is String) nameList.add(nameObj)
                        }
                    }
                }
                // Each "@token" in the text is checked in order. When the token without "@" is a
                // listed name, it is paired with groupAtUserList[iOffset], and iOffset advances
                // only then. For example, with text "@A hi @B", list [u1, u2] and names [A, B],
                // "@A" gets u1 and "@B" gets u2. Matching stops once the list is used up.
                var iOffset = 0
                Regex("@[^\\s]+").findAll(text).forEach { matchResult ->
                    if (iOffset < mentionList.size) {
                        val mentionText = matchResult.value
                        val atName = mentionList.getOrNull(iOffset)
                        if (!TextUtils.isEmpty(atName)) {
                            if (nameList.contains(mentionText.substring(1))) {
                                val familyInfo = TLDCFamilyMentionInfo(
                                    StringUtils.orEmpty(atName),
                                    mentionText.substring(1)
                                )
                                builder.setSpan(
                                    FamilyMentionSpan(familyInfo, true),
                                    matchResult.range.first,
                                    matchResult.range.last + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                iOffset++
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
        }
        chatTextTv.text = builder
        // LinkMovementMethod lets clickable spans in the text receive taps.
        chatTextTv.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun resendMessage(
        message: V2TIMMessage,
        item: TLCFMsgBean,
        owner: TextMessageHolder2,
        view: View
    ) {
        if (ClickThrottle.isRapidClick()) return
        val content = message.textElem?.text
        // Messages with empty text are not resent.
        if (StringUtils.isNotEmpty(content)) {
            // The new message is created for a family chat when the original was, and it copies
            // the original's shortcutId.
            val sendMessage = MessageSender.factory.createMessage(content, item.isFamily)?.apply {
                this.msgCustomInfoBean?.shortcutId = item.msgCustomInfoBean.shortcutId
            }
            // The event carries the new message, the raw text and this holder's view type (1), so
            // the listener performs the actual send.
            listener?.onSendMessageEvent(
                TLDCSendMessageEvent(
                    sendMessage, content, owner.itemViewType
                )
            )
        }
    }


}
