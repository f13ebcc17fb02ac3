package yj

import android.widget.ImageView
import app.media.ImageLoader
import app.media.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.RoomDataDailyPageRep
import zyxd.ycm.av.R

/** One day's gift records: who sent which gift, how many, to whom and when. */
class LantaRenDataDetailAdapter : BaseQuickAdapter<RoomDataDailyPageRep.Record, BaseViewHolder>(
    R.layout.laiyuecom_av_holder_item_lanta_ren_data_gift
) {
    override fun convert(holder: BaseViewHolder, item: RoomDataDailyPageRep.Record) {
        ImageLoader.loadUrlCircle(holder.getView<ImageView>(R.id.senderAvatarIv), item.senderAvatarUrl)
        ImageLoader.loadUrlCircle(holder.getView<ImageView>(R.id.avatarIv), item.receiverAvatarUrl)
        ImageLoader.loadUrl(holder.getView<ImageView>(R.id.giftIv), item.giftIcon)
        holder.setText(R.id.senderNameTv, item.senderUserName)
        holder.setText(R.id.receiverNameTv, item.receiverUserName)
        holder.setText(R.id.giftTv, "${item.giftName.orEmpty()}x${item.giftNum}")
        holder.setText(R.id.timeTv, ScreenUtils.formatDateWithPattern(item.createTime, "HH:mm"))
    }
}
