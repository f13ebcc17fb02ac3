/*
 * Renders dress items of view type 1 with the bubble layout: the base provider first fills the
 * name, badges and status line, then the icon is turned into a path by ActivityUtils.getEffectPath
 * and loaded into the content image.
 */
package app.adapter

import app.media.ActivityUtils
import app.media.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData

/**
 * @Description: 气泡框样式 (type=1)
 */
class DressBubbleProvider : DressItemProvider() {
    override val layoutId: Int get() = R.layout.laiyuecom_holder_dress_show_item_bubble
    override val itemViewType: Int get() = 1
    override fun convert(helper: BaseViewHolder, item: TLDCMyDressInfoData) {
        super.convert(helper, item)
        val url = ActivityUtils.getEffectPath(item.icon)
        ImageLoader.loadUrl(
            helper.getView(R.id.dressShowContentIcon),
            url
        )
    }
}
