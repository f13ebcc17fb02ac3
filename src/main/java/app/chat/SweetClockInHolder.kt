/*
 * Binds a sweet clock-in card inside the shared message layout. It sets the time, then the bubble
 * corners by sender side, then the title, content and image from the sweet-space body. Tapping the
 * card asks the listener to refresh. Corners are set before the null checks, so a message with no
 * sweet space still gets them.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.im.GiftMessageListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import app.media.ImageLoader
import app.common.ViewUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

internal class SweetClockInHolder(listener: GiftMessageListener?) : BaseMessageProvider(listener) {
    private val viewType = 0x3c

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val msg = item.imMessage
        val layout = createMessageLayout(helper)
        layout.setMessage(item)
        layout.setContentLayout(R.layout.laiyuecom_holder_item_sweet_clock_in)
        loadTime(layout.findChildView(R.id.chatTimeTv) as TextView?, helper.absoluteAdapterPosition, msg)
        val rootLayout = layout.findChildView(R.id.rootLayout) as RoundLinearLayout?
        if (msg.isSelf) {
            rootLayout?.delegate?.setEndRadius(0)
            rootLayout?.delegate?.setStartRadius(ViewUtils.dp(12))
        } else {
            rootLayout?.delegate?.setStartRadius(0)
            rootLayout?.delegate?.setEndRadius(ViewUtils.dp(12))
        }
        // Without a sweet space or body, the bind stops here. Title, content, click handler and
        // image then remain from any earlier bind of this view.
        val space = item.sweetSpace ?: return
        val body = space.body ?: return
        val titleTv = layout.findChildView(R.id.titleTv) as TextView?
        ViewUtils.setText(titleTv, body.title)
        ViewUtils.setBold(arrayOf(titleTv))
        layout.setTextById(R.id.contentTv, body.content)
        rootLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onRefresh()
            }
        })
        val imageIv = layout.findChildView(R.id.imageIv) as ImageView?
        ImageLoader.loadUrl(imageIv, body.imgUrl)
    }

    override val itemViewType: Int
        get() = viewType
}
