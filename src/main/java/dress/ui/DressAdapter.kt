/*
 * Binds each owned dress item into a card with a stroke on the selected position, an in-use tag,
 * an expiry label, a title and an icon loaded from its effect path.
 */
package dress.ui

import android.widget.ImageView
import app.common.toColor as toColorStr
import app.ext.toLoadNoAnim
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import app.media.TimeUtils
import app.media.ActivityUtils

class DressAdapter :
    BaseQuickAdapter<TLDCMyDressInfoData, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_dress) {

    /**
     * Compared with each holder's adapter position during binding, so a change shows only after
     * items are rebound. It defaults to the first item.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: TLDCMyDressInfoData) {
        holder.getView<RoundRelativeLayout>(R.id.contentLayout).let {
            val mainColorId = if (selectedPosition == holder.absoluteAdapterPosition) {
                R.color.main_color
            } else {
                R.color.transparent
            }
            it.delegate.setStrokeColor(mainColorId.toColorStr())
        }

        // The in-use tag shows only when userStatus is 2.
        holder.setGone(R.id.usingTv, item.userStatus != 2)
        // An expireTimestamp of -1 means permanent, a positive value gives remaining days from
        // TimeUtils.daysUntil, and 0 or other negatives leave the label empty.
        if (item.expireTimestamp == -1L) {
            holder.setTextColor(R.id.dateTv, R.color.color_666666.toColorStr())
            holder.setText(R.id.dateTv, "永久")
        } else if(item.expireTimestamp > 0) {
            holder.setTextColor(R.id.dateTv, R.color.color_FE9319.toColorStr())
            holder.setText(R.id.dateTv, "剩余${TimeUtils.daysUntil(item.expireTimestamp)}天")
        } else {
            holder.setText(R.id.dateTv, "")
        }
        holder.setText(R.id.titleTv, item.name)

        ActivityUtils.getEffectPath(item.icon).let {
            holder.getView<ImageView>(R.id.frameIv).toLoadNoAnim(it)
        }
    }
}
