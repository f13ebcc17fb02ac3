/*
 * Renders one guard price option per colon-separated string. The day label and the currency label
 * depend on guardType and CacheData.mSex. guardType is fixed when the adapter is constructed: 1
 * gives the invite/guard wording, 2 gives the extend wording, and any other value writes an empty
 * day label.
 */
package app.adapter

import app.media.ActivityUtils
import app.media.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import zyxd.ycm.live.data.CacheData

class GuardMoneyAdapter(
    data: MutableList<String>, guardType: Int
) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.laiyuecom_dialog_guard_money_item_view,
        data
    ) {
    private val guardType: Int

    init {
        this.guardType = guardType
    }

    protected override fun convert(holder: BaseViewHolder, item: String) {
        Logger.info("守护金额：convert " + item + "--守护类型--" + guardType)
        // A null result from splitString returns before anything is written. Index 2 is used as
        // the day count and index 3 as the price, so fewer than four fields throws an
        // IndexOutOfBoundsException. For example, fields [a, b, 30, 99] with guardType 1 and mSex
        // 0 give "邀请守护30天" and "99钻石".
        val arrayStrings = ActivityUtils.splitString(item, ":") ?: return
        var priviliege: String = ""
        when (guardType) {
            1 -> {
                priviliege = arrayStrings[2] + "天"
                priviliege =
                    (if (CacheData.mSex == 0) "邀请守护" else "守护她") + priviliege
            }

            2 -> {
                priviliege = arrayStrings[2] + "天"
                priviliege =
                    (if (CacheData.mSex == 0) "邀请延长守护" else "延长守护她") + priviliege
            }
        }
        holder.setText(R.id.guardItemDay, priviliege)
        holder.setText(
            R.id.guardItemMoney,
            arrayStrings[3] + (if (CacheData.mSex == 0) "钻石" else "金币")
        )
        addChildClickViewIds(R.id.guardItemLayout)
        bindViewClickListener(holder, R.id.guardItemLayout)
    }
}
