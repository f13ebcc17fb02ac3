/*
 * Lists greeting texts in one of two modes, fixed by isEdit. Edit mode shows a check icon on the
 * single selected position and highlights entries marked as system-random. Non-edit mode switches
 * between the review and edit views according to item.b. The selection is held only in
 * selectedPosition. setSelectedPosition does not refresh any rows, so the caller must notify the
 * adapter before the check icons change.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import app.common.gone
import app.common.visible
import app.common.toColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3

class HelloHiAdapter(
    data: MutableList<TLDCUserHelloContentVoV3>,
    private val isEdit: Boolean
) :
    BaseQuickAdapter<TLDCUserHelloContentVoV3, BaseViewHolder>(R.layout.laiyuecom_hello_hi_item, data) {

    /**
     * -1 matches no adapter position, so every row starts unchecked.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    protected override fun convert(
        holder: BaseViewHolder,
        item: TLDCUserHelloContentVoV3
    ) {
        holder.setGone(R.id.checkIv, !isEdit)
        if (isEdit) {
            // The selected position is compared with absoluteAdapterPosition at bind time, so only
            // the row whose position equals selectedPosition gets the checked icon.
            holder.setImageResource(
                R.id.checkIv,
                if (selectedPosition == holder.absoluteAdapterPosition) R.mipmap.laiyuecom_app_conversation_manager_icon_check else R.mipmap.laiyuecom_app_conversation_manager_icon_un_check
            )
            // Random entries are found by a substring test on item.c. A match shows the refresh
            // icon and uses color_FF994F. Any other text hides the icon and uses main_color2.
            val isRandom = item.c.contains("系统随机")
            holder.setGone(R.id.refreshIv, !isRandom)
            if (isRandom) {
                holder.setTextColor(R.id.helloHiTxt, R.color.color_FF994F.toColor())
            } else {
                holder.setTextColor(R.id.helloHiTxt, R.color.main_color2.toColor())
            }
        } else {
            // Only item.b == 1 shows the edit view. Any other value shows the review view instead.
            if (item.b == 1) {
                holder.getView<View>(R.id.helloHiReview).gone()
                holder.getView<View>(R.id.helloHiEdit).visible()
            } else {
                holder.getView<View>(R.id.helloHiReview).visible()
                holder.getView<View>(R.id.helloHiEdit).gone()
            }
        }
        holder.getView<TextView>(R.id.helloHiTxt).setText(item.c)
        // The edit button is registered for clicks in both modes, including edit mode, where this
        // branch does not change its visibility.
        addChildClickViewIds(R.id.helloHiEdit)
        bindViewClickListener(holder, R.id.helloHiEdit)
    }
}
