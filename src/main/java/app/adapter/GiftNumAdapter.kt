/*
 * Shows each integer in the list as a count label and makes the whole row clickable. convert only
 * delegates to bindCount.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R

class GiftNumAdapter(data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.laiyuecom_holder_item_gift_num, data) {
    protected fun bindCount(
        holder: BaseViewHolder,
        item: Int
    ) {
        holder.setText(R.id.tv_count, item.toString() + "")
        // Registering the row id routes taps to the adapter's child-click listener with this row's
        // position. The listener can then read the count back from data.
        addChildClickViewIds(R.id.gift_num_item)
        bindViewClickListener(holder, R.id.gift_num_item)
    }

    protected override fun convert(holder: BaseViewHolder, item: Int) {
        bindCount(holder, item)
    }
}
