/*
 * Shared behaviour for chat input panels: a cache of child views by id, conversion of the message
 * being replied to into reply data, and insertion of @-mention spans into the inputEt field. A
 * subclass sets replyMessageContent and then calls buildReplyData to get the reply payload.
 * insertMention gets its span from createMentionSpan and its edit field from findCachedView, so
 * overriding either of those changes how mentions are inserted.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import app.chat2.FamilyMentionSpan

import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFReplyData

abstract class BaseInputPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Message the user is replying to; buildReplyData returns null while this is null.
     */
    var replyMessageContent: TLCFMsgBean? = null
    var view: View? = null
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Only views that were found are cached, so an id that resolves to null is searched again on
     * every call.
     */
    open fun findCachedView(resId: Int): View? = viewCache[resId] ?: run {
        val v = findViewById<View>(resId)
        if (v != null) viewCache[resId] = v
        v
    }

    /**
     * Chooses the reply payload by msgType: 1 gives reply type 1 with the text, 3 gives 2 with the
     * image path, 4 gives 3 with the sound duration as a string, and 53 gives 6 with the emote
     * URL. Any other msgType returns null, and a missing text, path, URL or nickname becomes an
     * empty string.
     */
    open fun buildReplyData(): TLCFReplyData? {
        return replyMessageContent?.let {
            when (it.msgType) {
                1 -> TLCFReplyData(
                    1, it.imMessage.textElem?.text ?: "",
                    it.imMessage.nickName ?: "", it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID, status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                3 -> TLCFReplyData(
                    2, it.imMessage.imageElem?.path ?: "",
                    it.imMessage.nickName ?: "", it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID, status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                4 -> TLCFReplyData(
                    3, it.imMessage.soundElem.duration.toString(),
                    it.imMessage.nickName ?: "", it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID, status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                53 -> TLCFReplyData(
                    6, it.emoteHotImgData?.url ?: "",
                    it.imMessage.nickName ?: "", it.msgCustomInfoBean.sendUserId.toString(),
                    it.imMessage.msgID, status = it.imMessage.status,
                    violationContent = it.msgCustomInfoBean.violationContent
                )

                else -> null
            }
        }
    }

    open fun createMentionSpan(mentionInfo: TLDCFamilyMentionInfo): SpannableString {
        val name = mentionInfo.name
        val pureName = "@$name "
        return SpannableString(pureName).apply {
            setSpan(
                FamilyMentionSpan(mentionInfo), 0, pureName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Both branches end by replacing the single character at cursorPosition with the span.
     */
    open fun insertMention(mentionInfo: TLDCFamilyMentionInfo, addFollowingSpace: Boolean) {
        val mentionSpan = createMentionSpan(mentionInfo)

        with(findCachedView(R.id.inputEt) as EditText?) {
            var cursorPosition = this?.selectionStart ?: 0
            // With the cursor at 5, a space is inserted at 5 and then replaced, so the mention
            // lands at 5 and no existing text is removed.
            if (addFollowingSpace) {
                this?.editableText?.insert(cursorPosition, " ")
            } else {
                // The character before the cursor (the typed '@') is replaced by the mention
                cursorPosition = (cursorPosition - 1).coerceAtLeast(0)
            }
            // Example without the space: an '@' typed at index 4 leaves the cursor at 5, so the
            // position becomes 4 and range 4 to 5, the '@', is swapped for the span. If inputEt is
            // not found, the null-checked calls skip every step.
            this?.editableText?.replace(cursorPosition, cursorPosition + 1, mentionSpan)
        }
    }
}
