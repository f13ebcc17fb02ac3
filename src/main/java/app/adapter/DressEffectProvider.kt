/*
 * Renders dress items of view type 3 with the entrance-effect layout: after the shared base
 * binding, the icon is mapped through ActivityUtils.getEntranceEffectPath and the resulting url is
 * loaded into the content image view.
 */
package app.adapter

import app.media.ActivityUtils
import app.media.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData

/**
 * @Description: 进场效果样式 (type=3)
 */
class DressEffectProvider : DressItemProvider() {
    override val layoutId: Int get() =   R.layout.laiyuecom_holder_dress_show_item_effect
    override val itemViewType: Int get() = 3
    override fun convert(helper: BaseViewHolder, item: TLDCMyDressInfoData) {
        super.convert(helper, item)
        val url = ActivityUtils.getEntranceEffectPath(item.icon)
        ImageLoader.loadUrl(
            helper.getView(R.id.dressShowContentIcon),
            url
        )
    }
}
