package yj

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.RoomDataInfoDayRep
import zyxd.ycm.av.R

/** The days of the room-statistics page: date, gift income and live minutes; a tap opens the day. */
class LantaRenDataAdapter :
    BaseQuickAdapter<RoomDataInfoDayRep, BaseViewHolder>(R.layout.laiyuecom_av_holder_item_lanta_ren_data_day) {

    override fun convert(holder: BaseViewHolder, item: RoomDataInfoDayRep) {
        holder.setText(R.id.dateTv, item.statDate)
        holder.setText(R.id.incomeTv, item.giftCoins ?: "0")
        holder.setText(R.id.durationTv, "${item.liveDuration / 60}min")
    }
}
