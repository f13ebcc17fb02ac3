/*
 * Lists quick-accost entries as tappable text rows: each row shows item.b, and tapping it opens a
 * private chat keyed by item.a through ChatUiHelper.openSingleChat.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import app.chat2.ChatUiHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserBean

class AccostAideAdapter(data: MutableList<TLDCQuickAccostUserBean>) : BaseQuickAdapter<TLDCQuickAccostUserBean, BaseViewHolder>(R.layout.laiyuecom_accost_aide_adapter_text, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCQuickAccostUserBean) {
        holder.getView<TextView>(R.id.accost_aide_text).text = item.b
        // The listener is replaced on every bind, so a recycled row always opens the chat for the
        // item it currently shows.
        holder.getView<TextView>(R.id.accost_aide_text)
            .setOnClickListener { view -> sendAccost(item, view) }
    }

    private fun sendAccost(item: TLDCQuickAccostUserBean, view: View?) {
        // 开启私聊
        ChatUiHelper.openSingleChat(item.a, null)
    }

}
