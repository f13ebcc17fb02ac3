package giftlist

import android.widget.ImageView
import android.widget.TextView
import app.media.AppConfig
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftBackpacker
import com.jaltavel.baselibrary.bean.TLDCGiftVip
import zyxd.fish.chat.R

/**
 * The items of one gift panel page: gifts, backpack props or VIP offers. The selection is the
 * items' own select flag; a tap selects the item alone and tells the listener.
 */
class GiftItemAdapter<T : Any> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.laiyuecom_holder_item_panel_gift) {

    interface OnGiftClickListener {
        fun onGiftClick(data: Any?)
    }

    var onGiftClickListener: OnGiftClickListener? = null

    /** Light panels (user cards) use dark text. */
    var lightStyle = false

    val selectedItem: T?
        get() = data.firstOrNull { isSelected(it) }

    init {
        setOnItemClickListener { _, _, position ->
            select(position)
            onGiftClickListener?.onGiftClick(getItemOrNull(position))
        }
    }

    fun select(position: Int) {
        data.forEachIndexed { index, item -> setSelected(item, index == position) }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        val icon: String?
        val name: String?
        val price: String?
        var corner: String? = null
        var redDot = false
        when (item) {
            is TLDCGift -> {
                icon = "${item.giftPath}${item.giftId}.png?${item.version}"
                name = item.giftName
                price = item.price.toString()
                corner = item.corner
            }
            is TLDCGiftBackpacker -> {
                icon = "${AppConfig.mOssPath2}${idOf(item)}.png"
                name = item.giftName
                price = "x${item.count}"
                corner = item.corner
                redDot = item.isShowRedDot
            }
            is TLDCGiftVip -> {
                icon = item.bannerIcon
                name = item.vipName
                price = item.price
            }
            else -> {
                icon = null
                name = null
                price = null
            }
        }
        ImageLoader.loadUrl(holder.getView<ImageView>(R.id.giftIv), icon)
        holder.setText(R.id.giftNameTv, name)
        holder.setText(R.id.giftPriceTv, price)
        holder.setText(R.id.giftCornerTv, corner)
        holder.setGone(R.id.giftCornerTv, corner.isNullOrEmpty())
        holder.setGone(R.id.giftRedDot, !redDot)
        holder.getView<TextView>(R.id.giftNameTv).setTextColor(if (lightStyle) 0xFF333333.toInt() else 0xFFFFFFFF.toInt())
        holder.itemView.setBackgroundResource(if (isSelected(item)) R.drawable.laiyuecom_gift_select_bg else 0)
    }

    companion object {
        /** A gift's id; a backpack prop is keyed by its giftId when positive, else by its moduleId. */
        fun idOf(item: Any?): Long = when (item) {
            is TLDCGift -> item.giftId
            is TLDCGiftBackpacker -> if (item.giftId > 0L) item.giftId else item.moduleId
            is TLDCGiftVip -> item.vipId?.toLongOrNull() ?: 0L
            else -> 0L
        }

        fun isSelected(item: Any?): Boolean = when (item) {
            is TLDCGift -> item.select
            is TLDCGiftBackpacker -> item.select
            is TLDCGiftVip -> item.select
            else -> false
        }

        fun setSelected(item: Any?, selected: Boolean) {
            when (item) {
                is TLDCGift -> item.select = selected
                is TLDCGiftBackpacker -> item.select = selected
                is TLDCGiftVip -> item.select = selected
            }
        }
    }
}
