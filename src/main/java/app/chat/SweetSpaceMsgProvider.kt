/*
 * Binds a sweet-space chat row. The time and the clock-in click listener are set first, then the
 * title and content from item.sweetSpace.body are rendered from HTML.
 */
package app.chat

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.common.StringUtils
import app.chat.im.GiftMessageListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 甜蜜空间消息 Provider
 * 
 * 处理甜蜜空间消息
 */
class SweetSpaceMsgProvider(listener: GiftMessageListener?) :
    BaseMessageProvider(listener) {

    override val layoutId: Int
        get() = R.layout.laiyuecom_holder_item_sweet_space

    override val itemViewType: Int
        get() = 59

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        // 绑定时间
        loadTime(helper.getViewOrNull<android.widget.TextView>(R.id.chatTimeTv), helper.absoluteAdapterPosition, item.imMessage)

        // 设置打卡点击事件
        val clockInView = helper.getViewOrNull<View>(R.id.clockInTv)
        // The tap is forwarded to the provider's listener; with a null listener it does nothing.
        clockInView?.setOnClickListener { v -> onClockInClick(v) }

        // A null sweetSpace or body returns with the listener already set, leaving title and
        // content as the previous binding left them.
        val sweetSpace = item.sweetSpace ?: return
        val body = sweetSpace.body ?: return

        val titleTv = helper.getView<TextView>(R.id.titleTv)

        if (StringUtils.isNotEmpty(body.content)) {
            // Html.fromHtml(String) is deprecated on newer API levels, hence the suppression;
            // empty content sets "" so a reused row shows no stale text.
            @Suppress("DEPRECATION")
            helper.setText(R.id.contentTv, Html.fromHtml(body.content))
        } else {
            helper.setText(R.id.contentTv, "")
        }

        if (!TextUtils.isEmpty(body.title)) {
            @Suppress("DEPRECATION")
            titleTv.text = Html.fromHtml(body.title)
        } else {
            // An empty title is cleared for the same reason as the content.
            titleTv.text = ""
        }
    }

    private fun onClockInClick(view: View) {
        listener?.onClockInClick()
    }
}
