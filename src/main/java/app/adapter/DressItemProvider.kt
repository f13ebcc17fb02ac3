/*
 * Shared binding for the bubble, icon and effect providers, each of which calls this convert first
 * and then loads its own image. It sets the name, shows the using border when isSelected and the
 * using tag when userStatus is 2, then fills tvSubName in one of three styles.
 */
package app.adapter

import app.media.TimeUtils
import app.common.ViewUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData

/**
 * @Description: 装扮列表项的基础 Provider
 */
abstract class DressItemProvider: BaseItemProvider<TLDCMyDressInfoData>() {

    override fun convert(helper: BaseViewHolder, item: TLDCMyDressInfoData) {
        helper.setText(R.id.tvName, item.name)
        helper.setVisible(R.id.usingBorder,item.isSelected)
        helper.setVisible(R.id.usingTag,item.userStatus==2)

        // Cases are checked in order: userStatus 0 wins even when expireTimestamp is -1 and shows
        // getMode; otherwise -1 means permanent; any other timestamp shows the days left, e.g. a
        // daysUntil result of 5 gives 剩余5天.
        when {
            item.userStatus == 0 -> {
                helper.setTextColor(R.id.tvSubName, ViewUtils.getColor( R.color.color_19A3FE))
                helper.setText(R.id.tvSubName, item.getMode)
            }
            item.expireTimestamp == -1L -> {
                helper.setTextColor(R.id.tvSubName, ViewUtils.getColor(
                    R.color.color_666666
                ))
                helper.setText(R.id.tvSubName, "永久")
            }
            else -> {
                helper.setTextColor(R.id.tvSubName, ViewUtils.getColor(
                    R.color.color_FE9319
                ))
                helper.setText(
                    R.id.tvSubName,
                    "剩余${TimeUtils.daysUntil(item.expireTimestamp)}天"
                )
            }
        }
    }
}
