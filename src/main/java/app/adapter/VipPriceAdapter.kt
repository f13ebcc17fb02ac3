/*
 * Draws one VIP price card per item. item.i chooses the selected or unselected background and text
 * colors. Optional extras come from other fields: a circular image from item.k, a ¥ price from
 * item.d, bonus text built from item.j, and the item.c text. The whole card is registered as a
 * clickable child view.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ActivityUtils
import app.media.ImageLoader
import app.media.Logger
import app.viewext.setTextColor as setViewTextColor
import app.viewext.setViewBackgroundResource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGoodsInfo
import zyxd.ycm.live.utils.AppUtil

class VipPriceAdapter(data: MutableList<TLDCGoodsInfo>) :
    BaseQuickAdapter<TLDCGoodsInfo, BaseViewHolder>(R.layout.laiyuecom_holder_item_vip_member_price_view, data) {
    protected override fun convert(holder: BaseViewHolder, item: TLDCGoodsInfo) {
        Logger.infoTagged("TVipOpenPriceAdapter", item.toString())
        val vip_price = holder.getView<LinearLayout>(R.id.item_vip_member_price)
        val vip_price_des = holder.getView<TextView>(R.id.item_vip_price)
        val vip_price_gold_des = holder.getView<TextView>(R.id.item_vip_price_gold)
        val vip_price_day_des = holder.getView<TextView>(R.id.item_vip_price_day)
        val vip_price_sub = holder.getView<ImageView>(R.id.vip_price_sub)
        val vip_name = holder.getView<TextView>(R.id.item_vip_price_time)
        val checked = item.i
        // Only 0 (unselected style) and 1 (selected style) are handled. Any other value leaves the
        // background and text colors as the recycled row had them.
        when (checked) {
            0 -> {
                vip_price.setViewBackgroundResource(R.drawable.laiyuecom_vip_price_noselect_bg)
                vip_price_des.setViewTextColor(context.resources.getColor(R.color.color_b39565_app))
                vip_price_gold_des.setViewTextColor(context.resources.getColor(R.color.color_b39565_app))
                vip_price_day_des.setViewTextColor(context.resources.getColor(R.color.color_b39565_app))
                vip_name.setViewTextColor(context.resources.getColor(R.color.color_b39565_app))
            }

            1 -> {
                vip_price.setViewBackgroundResource(R.drawable.laiyuecom_vip_price_select_bg)
                vip_price_des.setViewTextColor(context.resources.getColor(R.color.black_three))
                vip_price_gold_des.setViewTextColor(context.resources.getColor(R.color.black_three))
                vip_price_day_des.setViewTextColor(context.resources.getColor(R.color.black_three))
                vip_name.setViewTextColor(context.resources.getColor(R.color.black_three))
            }
        }
        // The image is hidden when item.k is null or blank, so it takes no space.
        if (!item.k.isNullOrBlank()) {
            vip_price_sub.setVisibility(View.VISIBLE)
            ImageLoader.loadUrlCircleBoy(vip_price_sub, item.k)
        } else {
            vip_price_sub.setVisibility(View.GONE)
        }
        // The price is written only when item.d has non-whitespace text, and it is prefixed with
        // "¥".
        if (!item.d.isNullOrBlank()) {
            vip_price_des.setText("¥" + item.d)
        }
        if (!item.j.isNullOrBlank()) {
            // The split result of item.j goes to AppUtil.getAmountAndUnit together with context,
            // and the returned text is prefixed with "多送". A blank item.j skips this and leaves
            // the view's existing text.
            val arrayStrings = ActivityUtils.splitString(item.j, ":")
            vip_price_gold_des.setText("多送" + AppUtil.getAmountAndUnit(context, arrayStrings))
        }
        vip_price_day_des.setText(item.c.toString())
        // Registering the card id lets the adapter's child-click listener receive taps on the
        // whole card, with this row's position.
        addChildClickViewIds(R.id.item_vip_member_price)
        bindViewClickListener(holder, R.id.item_vip_member_price)
    }
}
