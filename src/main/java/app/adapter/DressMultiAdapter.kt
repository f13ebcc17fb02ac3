/*
 * Provider-based adapter that shows one style of dress item per list: the constructor fixes
 * normalItemType, and init registers the bubble, icon, effect and footer providers, from which the
 * base adapter picks one per row by the type that getItemType returns.
 */
package app.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData

/**
 * @Description: 多类型装扮适配器：1=气泡框 2=Icon 3=进场效果；
 * userStatus 为 -1 的项使用占位类型 1000，其余项使用构造传入的类型。
 * 构造参数 data 不会传给父类。
 */
class DressMultiAdapter(
    data: MutableList<TLDCMyDressInfoData>,
    private val normalItemType: Int,
) : BaseProviderMultiAdapter<TLDCMyDressInfoData>() {

    init {
        addItemProvider(DressBubbleProvider())
        addItemProvider(DressIconProvider())
        addItemProvider(DressEffectProvider())
        addItemProvider(DressFooterProvider())
    }

    override fun getItemType(data: List<TLDCMyDressInfoData>, position: Int): Int =
        if (data[position].userStatus == -1) 1000 else normalItemType

    override fun convert(holder: BaseViewHolder, item: TLDCMyDressInfoData) {
        super.convert(holder, item)
    }

    companion object
}
