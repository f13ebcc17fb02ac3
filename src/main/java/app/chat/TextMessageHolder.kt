/*
 * Binds a plain text message in the shared message layout and shows the custom info's extInfo as
 * its text.
 */
package app.chat

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.common.StringUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

internal class TextMessageHolder : BaseMessageProvider() {
    private val viewType = 2

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val msg = item.imMessage

        val layout = createMessageLayout(helper)
        layout.setMessage(item)
        layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_text)
        // The voice flag is also passed to the time loader.
        loadTime(layout.findChildView(R.id.chatTimeTv) as TextView?, helper.absoluteAdapterPosition, msg, item.isVoice)
        val chatTextTv = layout.findChildView(R.id.chatTextTv) as TextView?
        // 如果为空，说明是版本更新
        val extInfo = item.msgCustomInfoBean.extInfo
        val text = StringUtils.orEmpty(extInfo)
        // If extInfo is null or empty, the view shows a notice asking the user to upgrade to see
        // the message.
        if (text.isEmpty()) {
            chatTextTv?.text = "对方给您发送了新消息，当前版本暂不支持，请升级最新版本查看"
        } else {
            chatTextTv?.text = text
        }
    }

    override val itemViewType: Int
        get() = viewType
}
