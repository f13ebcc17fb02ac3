/*
 * Fills each suggested-user row with a rounded avatar (corner value 6), the name, an optional
 * location line and a selection icon. No click ids are registered here, so any row taps must be
 * handled elsewhere.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.BorderPosition
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCChatUpUser2

class ChatUpAdapter(data: MutableList<TLDCChatUpUser2>) :
    BaseQuickAdapter<TLDCChatUpUser2, BaseViewHolder>(R.layout.laiyuecom_chat_up_layout, data) {
    protected override fun convert(holder: BaseViewHolder, item: TLDCChatUpUser2) {
        val heard = holder.getView<ImageView>(R.id.chatup_heard)
        ImageLoader.loadByCornerType(heard, item.c, BorderPosition.ALL, 6)
        holder.getView<TextView>(R.id.chatup_name).text = item.b
        val location = holder.getView<TextView>(R.id.fate_location)
        // TextUtils.isEmpty treats both null and "" as empty, and in that case the location view
        // is removed from layout. Setting visibility in both branches keeps recycled rows from
        // showing a previous location.
        if (!TextUtils.isEmpty(item.d)) {
            location.visibility = View.VISIBLE
            location.text = item.d
        } else {
            location.visibility = View.GONE
        }
        val isCheck = item.e
        // Only an exact 0 selects the chose icon. Any other value, not just 1, shows the normal
        // icon.
        if (isCheck == 0) {
            holder.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_icon)
        } else {
            holder.getView<ImageView>(R.id.chatup_xuan)
                .setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_normal_icon)
        }
    }
}
