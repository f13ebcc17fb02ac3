package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.ShowReservationTitle
import com.jaltavel.baselibrary.bean.TLDCRoomInfoRsp
import com.laiyue.hu.R

/** The show reminders: a day title, then that day's programmes by name. */
class ShowAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.laiyuecom_holder_item_show_reservation) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val title = item as? ShowReservationTitle
        holder.setGone(R.id.showDayTv, title == null)
        holder.setGone(R.id.showNameTv, title != null)
        if (title != null) holder.setText(R.id.showDayTv, title.title)
        else holder.setText(R.id.showNameTv, (item as? TLDCRoomInfoRsp)?.h)
    }
}
