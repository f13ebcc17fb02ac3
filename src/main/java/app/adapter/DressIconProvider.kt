/*
 * Renders dress items of view type 2: after the shared base binding, the icon is mapped by
 * ActivityUtils.getEffectPathSvga and handed to AvatarHelper.showCover together with both the
 * plain image view and the SVGA view of the cell.
 */
package app.adapter

import app.media.AvatarHelper
import app.media.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData

/**
 * @Description: Icon样式 (type=2)
 */
class DressIconProvider : DressItemProvider(){
    override val layoutId: Int  get() =  R.layout.laiyuecom_holder_dress_show_item_icon
    override val itemViewType: Int  get() = 2
    override fun convert(helper: BaseViewHolder, item: TLDCMyDressInfoData) {
        super.convert(helper, item)
        val url = ActivityUtils.getEffectPathSvga(item.icon)
        AvatarHelper.showCover(
            url,
            helper.getView(R.id.dressShowContentIcon),
            helper.getView(R.id.dressShowContentIconSvga)
        )
    }
}
