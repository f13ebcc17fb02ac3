/*
 * Binds VIP member-centre privilege tabs. Each tab shows an icon set as the image view's
 * background, a title and an optional subtitle, and its container is registered for child-click
 * handling. Every bind is logged with the tag's icon id.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.DebugLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCVipTag

class VipTabAdapter(data: MutableList<TLDCVipTag>) :
    BaseQuickAdapter<TLDCVipTag, BaseViewHolder>(R.layout.laiyuecom_holder_item_vip_member_center_tab, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCVipTag) {
        DebugLog.info("会员中心特权：convert ${item.tagIconId}")

        // item.tagIconId is used directly as a drawable resource id, so it must name an existing
        // resource.
        holder.getView<ImageView>(R.id.vip_center_tab_img).setBackgroundResource(item.tagIconId)
        // A null or blank title clears the text, so a recycled row never keeps another tag's
        // title.
        if (!item.tagTitle.isNullOrBlank()) {
            holder.getView<TextView>(R.id.vip_center_tab_name_txt).text = item.tagTitle
        } else {
            holder.getView<TextView>(R.id.vip_center_tab_name_txt).text = ""
        }
        // A blank subtitle sets the view to GONE, so the tab takes no space for it instead of
        // leaving an empty gap.
        if (!item.tagSubtitle.isNullOrBlank()) {
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).text = item.tagSubtitle
        } else {
            holder.getView<TextView>(R.id.vip_center_tab_subtitle_txt).visibility = View.GONE
        }
        addChildClickViewIds(R.id.vip_center_tab_container)
        bindViewClickListener(holder, R.id.vip_center_tab_container)
    }
}
