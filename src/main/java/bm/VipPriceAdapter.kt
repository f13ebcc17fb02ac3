package bm

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCVipPriceInfo

/**
 * VIP / SVIP package cards of VipFragment. The card at selectedPosition is highlighted; sVip picks
 * the tier's colour.
 */
class VipPriceAdapter : BaseQuickAdapter<TLDCVipPriceInfo, BaseViewHolder>(R.layout.laiyuecom_item_vip_package) {

    var sVip = false
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: TLDCVipPriceInfo) {
        val selected = getItemPosition(item) == selectedPosition
        val accent = Color.parseColor(if (sVip) "#8E5BF5" else "#E1BB7C")
        holder.getView<View>(R.id.vipPackageCard).setBackgroundColor(if (selected) accent else Color.parseColor("#F6F6F6"))
        holder.setText(R.id.vipPackageName, item.b)
        holder.setText(R.id.vipPackagePrice, "¥" + item.c)
        holder.getView<TextView>(R.id.vipPackageDesc).apply {
            text = item.d
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        holder.setText(R.id.vipPackageTag, item.e)
        holder.setGone(R.id.vipPackageTag, item.e.isNullOrEmpty())
    }
}
