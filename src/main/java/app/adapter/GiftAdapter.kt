/*
 * Binds gift tiles. The selected tile gets a highlighted background and a scale animation, each
 * tile loads its image and an optional badge from URLs built out of item fields, and the price
 * comes from splitting item.b.
 */
package app.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.media.ImageLoader
import app.viewext.setViewBackgroundColor
import app.viewext.setViewBackgroundResource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGiftItem

class GiftAdapter(data: MutableList<TLDCGiftItem>) :
    BaseQuickAdapter<TLDCGiftItem, BaseViewHolder>(R.layout.laiyuecom_gift_item, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCGiftItem) {
        // A tile counts as selected when item.isSelect equals its own item.rank, so setting
        // isSelect to one rank highlights every tile that has that rank.
        if (item.isSelect == item.rank) {
            holder.getView<View>(R.id.gift_item).setViewBackgroundResource(R.drawable.laiyuecom_gift_select_bg)
            val animation = AnimationUtils.loadAnimation(
                context,
                R.anim.gift_image_scale
            )
            holder.getView<ImageView>(R.id.gift_img).startAnimation(animation)

        } else {
            holder.getView<View>(R.id.gift_item).setViewBackgroundColor(0x47724)
            // Clearing the animation stops a recycled holder from keeping the scale effect of a
            // previously selected gift.
            holder.getView<ImageView>(R.id.gift_img).clearAnimation()
        }

        // A null or empty item.h hides the badge instead of loading a URL built from it.
        if (item.h != null && item.h != ""){
            holder.getView<ImageView>(R.id.gif_new).visibility= View.VISIBLE
            loadImage(holder.getView(R.id.gif_new), item.f+item.h+".png")
        }else{
            holder.getView<ImageView>(R.id.gif_new).visibility= View.GONE
        }

        loadImage(holder.getView(R.id.gift_img), item.f+item.a+".png?"+item.g)

        // For "10:200" the price is set to "200". A string without a colon, such as "200", is
        // shown whole, and any parts after the second are ignored.
        val split = item.b.split(":")
        if (split.size == 1) holder.setText(R.id.gift_name, item.c).setText(R.id.gift_price, split[0])
        if (split.size >= 2) holder.setText(R.id.gift_name, item.c).setText(R.id.gift_price, split[1])
        addChildClickViewIds(R.id.gift_item)
        bindViewClickListener(holder, R.id.gift_item)
    }

    private fun loadImage(view: ImageView, url: String) {
        ImageLoader.loadUrlWithPlaceholder(view, url, R.mipmap.laiyuecom_lib_iv_bg_gift)
    }
    
}
