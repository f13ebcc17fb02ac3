/*
 * Renders a gift chat message: it loads the timestamp, places the gift content layout inside the
 * shared message layout, and bolds the gift name. It then fills the title, price and count texts
 * from the gift body and shows the gift icon on one of two image views, depending on who sent the
 * message. If the gift data is missing, only the time and bold styling are applied.
 */
package app.chat

import android.widget.ImageView
import android.widget.TextView
import app.common.gone
import app.common.ViewUtils
import app.common.visible
import app.media.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class GiftMessageHolder : BaseMessageProvider() {

    /**
     * The getter reads viewType on every call, so it returns 62 once the holder is constructed,
     * even though the field is declared below it.
     */
    override val itemViewType: Int
        get() = viewType

    private val viewType = 62

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        this.loadTime(
            helper.getViewOrNull(R.id.chatTimeTv),
            helper.absoluteAdapterPosition,
            message
        )

        val layout = this.createMessageLayout(helper)		//布局复用
        layout.setMessage(item)
        // 单独加载此类型消息的布局文件
        layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_gift)		//布局里加载的是具体消息
        this.loadTime(
            layout.findChildView(R.id.chatTimeTv) as TextView?,
            helper.absoluteAdapterPosition,
            message
        )
        ViewUtils.setBold(layout.findChildView(R.id.giftNameTv) as TextView?)
        // If there is no gift data or its body is null, rendering stops here, and this call leaves
        // the three text fields and both icons untouched.
        val customGiveProp = item.customGiveProp ?: return
        val body = customGiveProp.body ?: return

        layout.setTextById(R.id.giftNameTv, body.title)
        layout.setTextById(R.id.giftPriceTv, body.subTitle)
        layout.setTextById(R.id.giftNumTv, body.titleNumText)

        val giftIconLeftIv = layout.findChildView(R.id.giftIconLeftIv) as ImageView?
        val giftIconIv = layout.findChildView(R.id.giftIconIv) as ImageView?

        if (message.isSelf) {
            // The sender's own messages load the icon into giftIconLeftIv and hide giftIconIv.
            // Received messages do the reverse, so only one of the two icon views is visible.
            val url = body.icon
            ImageLoader.loadUrlWithPlaceholder(giftIconLeftIv, url, 0)
            giftIconLeftIv.visible()
            giftIconIv.gone()
        } else {
            val url = body.icon
            ImageLoader.loadUrlWithPlaceholder(giftIconIv, url, 0)
            giftIconLeftIv.gone()
            giftIconIv.visible()
        }
    }


}
