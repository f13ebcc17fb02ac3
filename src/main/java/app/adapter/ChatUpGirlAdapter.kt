/*
 * Binds each TLDCChatUpUser of the list to the chat-up row layout: item.c goes to the avatar with
 * all corners rounded by 10, item.b becomes the name text, and item.d picks one of two marker
 * icons.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCChatUpUser
import app.media.BorderPosition
import app.media.ImageLoader

class ChatUpGirlAdapter(data: MutableList<TLDCChatUpUser>) :
    BaseQuickAdapter<TLDCChatUpUser, BaseViewHolder>(R.layout.laiyuecom_chat_up_girl_layout, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCChatUpUser) {
        ImageLoader.loadByCornerType(
            holder.getView<ImageView>(R.id.chatup_heard),
            item.c, BorderPosition.ALL, 10
        )
        holder.getView<TextView>(R.id.chatup_name).text = item.b
        // Only d equal to 0 shows the chose icon, and any other value shows the normal icon. Both
        // branches set an image, so a recycled row never keeps the icon of the row it showed
        // before.
        if (item.d == 0) {
            holder.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_icon)
        } else {
            holder.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_normal_icon)
        }
    }
}
