package app.adapter

import android.widget.Checkable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R

/**
 * A one-line list of any items: each row's title is the item's text, and a row is shown selected
 * while its item is checked.
 */
class ObjectAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.objectTitleTv, item.toString())
        holder.itemView.isSelected = (item as? Checkable)?.isChecked == true
    }
}
