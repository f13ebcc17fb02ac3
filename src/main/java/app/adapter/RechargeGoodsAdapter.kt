package app.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCGoodsInfo
import com.laiyue.hu.R

/**
 * Coin packages of the recharge page and the recharge dialogs: c coins, d price in yuan, j the bonus
 * ("type:value"), k a corner badge image, i = 1 for the selected card. style 0 is the recharge page
 * and balance dialog, 1 the first-recharge dialog.
 */
class RechargeGoodsAdapter(data: MutableList<TLDCGoodsInfo>, private val style: Int) :
    BaseQuickAdapter<TLDCGoodsInfo, BaseViewHolder>(R.layout.laiyuecom_item_recharge_goods, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCGoodsInfo) {
        val selected = item.i == 1
        val accent = Color.parseColor(if (style == 1) "#FF5A5A" else "#FFB400")
        holder.getView<android.view.View>(R.id.rechargeGoodsCard)
            .setBackgroundColor(if (selected) accent else Color.parseColor("#F6F6F6"))
        holder.setText(R.id.rechargeGoodsCoins, item.c + "金币")
        holder.setText(R.id.rechargeGoodsPrice, "¥" + item.d)
        val bonus = item.j?.split(":")
        holder.setGone(R.id.rechargeGoodsBonus, bonus == null || bonus.size != 2)
        if (bonus != null && bonus.size == 2) holder.setText(R.id.rechargeGoodsBonus, "多送" + bonus[1])
        val badge = holder.getView<ImageView>(R.id.rechargeGoodsBadge)
        holder.setGone(R.id.rechargeGoodsBadge, item.k.isNullOrBlank())
        if (!item.k.isNullOrBlank()) Glide.with(context).load(item.k).into(badge)
    }
}
