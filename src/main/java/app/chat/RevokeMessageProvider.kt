/*
 * Shows a centered tip for a revoked message, with the layout picked by ChannelConfig2.uiStyle
 * (black tips for UI_YDD, white otherwise). When the listener reports isActive true, the revoker
 * decides the wording: a revokerInfo whose userID is administrator, or no revokerInfo together
 * with localCustomData equal to the admin marker, gives the admin text; every other case gives the
 * self-revoke text, and all of these paths clear the content background. When the listener is null
 * or inactive, only a plain text for an own or other message is set.
 */
package app.chat

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import theme.ThemeUtil
import theme.UiStyle
import app.media.ChannelConfig2
import app.common.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import app.chat.im.GiftMessageListener
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class RevokeMessageProvider(listener: GiftMessageListener) : BaseMessageProvider(listener) {
    private val viewType = 12
    /**
     * The layout is chosen once per provider instance, so a later change of uiStyle does not
     * affect it.
     */
    private val layoutId2 = if (ChannelConfig2.uiStyle == UiStyle.UI_YDD) {
        R.layout.laiyuecom_holder_item_custom_tips_black
    } else {
        R.layout.laiyuecom_holder_item_custom_tips_white
    }
    
    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = layoutId2

    /**
     * For an own message this shows plain text; otherwise it picks the text color by dark mode and
     * highlights the nick through setHighlightText in #0BB6FF at size 12.
     */
    private fun showAdminRevoked(message: V2TIMMessage, tipsTv: TextView?) {
        if (message.isSelf) {
            tipsTv?.text = "管理员撤回了一条你的消息" 
        } else {
            val nick = message.nickName
            val content = "管理员 撤回了一条[$nick]的消息"
            tipsTv?.setTextColor(
                ViewUtils.getColor(
                    if (ThemeUtil.isDarkMode()) R.color.color_C7C7CC else R.color.color_666666
                )
            )
            tipsTv?.let { ViewUtils.setHighlightText(it, content, nick, "#0BB6FF", 12) }
        }
    }
    
    private fun showSelfRevoked(message: V2TIMMessage, tipsTv: TextView?) {
        if (message.isSelf) {
            tipsTv?.text = "你撤回了一条消息"
        } else {
            // Example: nickName abc gives nick "[abc]" of length 5, so the first 5 characters are
            // drawn in #0BB6FF and the rest in the grey chosen by dark mode.
            val nick = "[${message.nickName}]"
            val content = "$nick 撤回了一条消息"
            tipsTv?.let { 
                ViewUtils.setTwoColorText(
                    it,
                    content,
                    nick.length,
                    "#0BB6FF",
                    12,
                    if (ThemeUtil.isDarkMode()) "#C7C7CC" else "#666666",
                    12
                )
            }
        }
    }
    
    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        loadTime(helper.getViewOrNull(R.id.chatTimeTv), helper.absoluteAdapterPosition, message)

        val layout = helper.getViewOrNull<LinearLayout>(R.id.contentLayout)
        val timeTv = helper.getViewOrNull<TextView>(R.id.chatTimeTv)

        layout?.setPadding(
            ViewUtils.dp(6),
            ViewUtils.dp(4),
            ViewUtils.dp(6),
            ViewUtils.dp(4)
        )

        // Without tipsTv, the bind ends after the time and padding are set.
        val tipsTv = helper.getViewOrNull<TextView>(R.id.tipsTv) ?: return
        tipsTv.gravity = Gravity.CENTER_HORIZONTAL
        tipsTv.minWidth = ViewUtils.dp(10)

        if (listener?.isActive() == true) {
            val bean = message.revokerInfo
            val customData = message.localCustomData
            when {
                // With no revokerInfo, the local custom data marker decides between the admin and
                // self wording.
                bean == null -> {
                    layout?.let { ViewUtils.clearBackground(it) }
                    if (customData == "Administrator revoked") {
                        showAdminRevoked(message, tipsTv)
                    } else {
                        showSelfRevoked(message, tipsTv)
                    }
                }
                bean.userID == "administrator" -> {
                    layout?.let { ViewUtils.clearBackground(it) }
                    showAdminRevoked(message, tipsTv)
                }
                else -> {
                    layout?.let { ViewUtils.clearBackground(it) }
                    showSelfRevoked(message, tipsTv)
                }
            }
        } else {
            // Without an active listener the wording depends only on isSelf, and the background is
            // not cleared.
            if (message.isSelf) {
                helper.setText(R.id.tipsTv, "您撤回了一条消息")
            } else {
                helper.setText(R.id.tipsTv, "对方撤回了一条消息")
            }
        }
    }
}
