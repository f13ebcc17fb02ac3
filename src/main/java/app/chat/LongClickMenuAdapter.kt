/*
 * Lists long-press menu options. Each row shows the option's title with its icon resource attached
 * to that text through DrawableHelper. A row without a name view stays unbound.
 */
package app.chat

import android.widget.TextView
import app.media.DrawableHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem

class LongClickMenuAdapter : BaseQuickAdapter<MessageOptionItem, BaseViewHolder>(
    R.layout.laiyuecom_chat_item_long_click_menu_layout
) {
    override fun convert(holder: BaseViewHolder, item: MessageOptionItem) {
        val holderTv: TextView? = holder.getViewOrNull<TextView>(R.id.tv_name)
        if (holderTv != null) {
            holderTv.setText(item.option.title)
            DrawableHelper.setDrawable(holderTv, item.resourceId, 1)
        }
    }
}
