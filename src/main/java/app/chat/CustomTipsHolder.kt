/*
 * Renders tip rows for custom chat notices. convert loads the time and picks the tip text from the
 * item's local bean, with a per-view-type fallback and fixed rewrites for view types 32 and 40. It
 * then hands the text to bindTips. bindTips tints the row in dark mode, puts a notice icon in
 * front of the text, highlights known phrases and wires a click chosen by the tip type.
 */
package app.chat

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.common.StringUtils
import app.common.ViewUtils
import app.chat.im.ChatCallbackHub
import app.chat2.ChatUiHelper
import app.chat2.IconSpan
import app.media.ActivityUtils
import message.MessageTypes
import theme.ThemeUtil
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean

abstract class CustomTipsHolder : BaseMessageProvider() {

    override val layoutId: Int
        get() = layoutRes

    private val layoutRes = R.layout.laiyuecom_holder_item_custom_tips_white

    /**
     * Tip type 41 forwards event 14 with the message's user id. Type 38 forwards event 40 with the
     * page info's risk tips url, which may be null. Any other type does nothing on click.
     */
    private fun onRiskTipsClick(tipsType: Int, userId: String, tipsHolder: CustomTipsHolder, itemView: View) {
        when (tipsType) {
            41 -> {
                ChatCallbackHub.sendMessage(
                    14,
                    userId
                )
            }
            38 -> {
                ChatCallbackHub.sendMessage(
                    40,
                    tipsHolder.getPageInfo()?.riskTipsUrl
                )
            }
        }
    }

    fun bindTips(
        contentLayout: View,
        tips: TextView?,
        text: String?,
        userId: String?,
        tipsType: Int
    ) {
        // A null view, text or user id skips all binding, the click listener included.
        if (tips == null || text == null || userId == null) {
            return
        }
        contentLayout.let { itemViewNonNull ->
            if (ThemeUtil.isDarkMode()) {
                tips.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
                ChatUiHelper.getRoundDelegate(tips)
                    ?.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
                ChatUiHelper.getRoundDelegate(itemViewNonNull)
                    ?.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            }

        }
        tips.setOnClickListener { view ->
            onRiskTipsClick(tipsType, userId, this@CustomTipsHolder, view)
        }
        // The leading space is an index-0 placeholder for the icon, and it shifts every later
        // character by one.
        val ssb = SpannableString(" $text")
        val noticeDrawable: Drawable? =
            ActivityUtils.getDrawableById(R.mipmap.laiyuecom_message_notice_icon)
        // Padding changes only when the icon loads: the container's padding is cleared, and the
        // tip gets 14dp sides, 2dp top and 8dp bottom.
        noticeDrawable?.let {
            contentLayout.setPadding(0, 0, 0, 0)
            val h = ViewUtils.dp(14)
            tips.setPadding(h, ViewUtils.dp(2), h, ViewUtils.dp(8))
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            // 用图标替换开头的空格占位符
            val span = IconSpan(it)
            ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Every phrase is checked whatever the tip type, and only its first occurrence is
        // coloured. For text "ab《防骗指南》" the phrase starts at 2, so the span covers 3 to 9 of the
        // spannable.
        for (entry in tipsTextMap.entries) {
            val markText = entry.value
            if (text.contains(markText)) {
                val index = (text.indexOf(markText) + 1)
                val n = (index + markText.length)
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#8059FF")),
                    index,
                    n,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        tips.text = ssb
    }

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage = item.imMessage
        val chatTimeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)
        loadTime(
            chatTimeTv,
            helper.getAbsoluteAdapterPosition(),
            imMessage
        )
        // Without a local bean only the time label is bound.
        val localBean: TLCFMsgLocalBean = item.iMMsgLocalBean ?: return
        val itemData = localBean.extra
        val viewType: Int = this.itemViewType
        var extra: String? = itemData
        if (StringUtils.isEmpty(extra) && MessageTypes.typeMap.containsKey(viewType)) {
            extra =
                MessageTypes.typeMap[viewType]
        }
        // View type 32 always replaces the text, choosing the line by whether the current user
        // sent the message.
        if (viewType == 32) {
            if (imMessage.isSelf()) {
                extra = "已拒绝守护邀请"
            } else {
                extra = "对方已拒绝守护邀请"
            }
        }
        // Text of the form label#&body becomes body. Any other number of parts leaves it
        // unchanged.
        if (viewType == 40) {
            try {
                // 去掉风险提示的文本标签
                if (extra != null && extra.contains("系统风险提示#&")) {
                    val strArr: List<String> =
                        extra.split("#&")
                    if (strArr.size == 2) {
                        extra = strArr[1]
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val itemView = helper.getView<View>(R.id.contentLayout)
        val tips = helper.getView<TextView>(R.id.tipsTv)
        bindTips(
            itemView,
            tips,
            extra,
            imMessage.getUserID(),
            ActivityUtils.toIntSafe(localBean.mark)
        )
    }

    companion object {
        /**
         * Phrases to highlight, keyed like the tip types handled in onRiskTipsClick.
         */
        private val tipsTextMap: HashMap<Int, String> = HashMap<Int, String>()

        init {
            // 风险标签文案
            tipsTextMap[41] = "试试给她拨打视频看看吧"
            tipsTextMap[38] = "《防骗指南》"
        }
    }
}
