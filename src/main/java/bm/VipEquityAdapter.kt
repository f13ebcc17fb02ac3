package bm

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCVipEquityInfo

/**
 * The privileges of the VIP / SVIP tier shown by VipFragment, one row each.
 */
class VipEquityAdapter : BaseQuickAdapter<TLDCVipEquityInfo, BaseViewHolder>(R.layout.laiyuecom_item_vip_equity) {

    var sVip = false

    override fun convert(holder: BaseViewHolder, item: TLDCVipEquityInfo) {
        Glide.with(context).load(item.a).into(holder.getView<ImageView>(R.id.vipEquityIcon))
        holder.setText(R.id.vipEquityTitle, item.b)
        holder.setTextColor(R.id.vipEquityTitle, if (sVip) 0xFF8E5BF5.toInt() else 0xFF333333.toInt())
        holder.setText(R.id.vipEquityDesc, item.c)
    }
}
