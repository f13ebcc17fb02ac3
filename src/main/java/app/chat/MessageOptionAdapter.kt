/*
 * Binds each MessageOptionItem to a menu row, putting the option title in tv_name and its
 * resourceId through DrawableHelper as the row's drawable.
 */
package app.chat

import android.widget.TextView
import app.media.DrawableHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem

/**
 * 消息选项适配器
 */
class MessageOptionAdapter : 
    BaseQuickAdapter<MessageOptionItem, BaseViewHolder>(R.layout.laiyuecom_chat_family_menu_layout) {

    override fun convert(holder: BaseViewHolder, item: MessageOptionItem) {
        val nameView = holder.getViewOrNull<TextView>(R.id.tv_name)
        // Rows whose layout lacks tv_name are left unbound.
        nameView?.let {
            it.text = item.option.title
            DrawableHelper.setDrawable(it, item.resourceId, 0)
        }
    }
}
