/*
 * Renders selectable labels as rounded text buttons. Each one is styled by its selected flag in
 * one of two colour schemes, chosen by the constructor's type.
 */
package app.adapter

import androidx.core.content.ContextCompat
import app.common.yes
import app.common.otherwise
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCEditInfoOne
import com.jaltavel.baselibrary.view.round.RoundTextView

/**
 * Type 1, the default, uses the pink selected colour and type 2 the purple one. Any other value
 * sets only the label text and leaves the colours the recycled view already had.
 */
class LabelAdapter(private val type: Int = 1) : BaseQuickAdapter<TLDCEditInfoOne, BaseViewHolder>(R.layout.laiyuecom_holder_base_common_label) {

    override fun convert(holder: BaseViewHolder, item: TLDCEditInfoOne) {
        holder.setText(R.id.btn, item.b)
        when (type) {
            1 -> bindPrimaryStyle(holder, item)
            2 -> bindSecondaryStyle(holder, item)
        }
    }

    /**
     * Selected labels get white text on color_FF5596; unselected ones get color_666666 text on
     * color_F2F2F7, which is the same grey pair the secondary style uses.
     */
    private fun bindPrimaryStyle(holder: BaseViewHolder, item: TLDCEditInfoOne) {
        val view = holder.getView<RoundTextView>(R.id.btn)
        item.selected.yes {
            view.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            view.setBgColor(ContextCompat.getColor(context, R.color.color_FF5596))
        } otherwise {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            view.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
        }
    }

    /**
     * This differs from the primary style only in the selected background, color_7A60FF.
     */
    private fun bindSecondaryStyle(holder: BaseViewHolder, item: TLDCEditInfoOne) {
        val view = holder.getView<RoundTextView>(R.id.btn)
        item.selected.yes {
            view.setTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
            view.setBgColor(ContextCompat.getColor(context, R.color.color_7A60FF))
        } otherwise {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            view.setBgColor(ContextCompat.getColor(context, R.color.color_F2F2F7))
        }
    }

    companion object
}
