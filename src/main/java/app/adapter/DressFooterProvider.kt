/*
 * Placeholder row registered under view type 1000: it only inflates the footer layout, and convert
 * binds nothing, so none of the item's fields are read.
 */
package app.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData

/**
 * @Description: 占位 Provider (type=1000)
 */
class DressFooterProvider : BaseItemProvider<TLDCMyDressInfoData>() {
    override val layoutId: Int get() = R.layout.laiyuecom_holder_my_dress_footer_item
    override val itemViewType: Int get() = 1000
    override fun convert(helper: BaseViewHolder, item: TLDCMyDressInfoData) {}
}
