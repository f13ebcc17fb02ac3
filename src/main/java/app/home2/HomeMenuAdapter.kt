/*
 * Binds home menu entries to rows and draws consecutive entries that share a groupId as one
 * rounded card. For each row, convert sets the title and an icon chosen from the config type and
 * the app channel. It then asks resolveCorner where the row sits in its group, and that answer
 * picks both the root layout's corner radii and the row's top and bottom margins. Neighbours are
 * looked up in the adapter's data list, so the header count is subtracted from the holder position
 * before the lookup.
 */
package app.home2

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.home.AppConfig
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.laiyue.hu.R.id as ViewIds
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import theme.UiStyle
import collection.ListUtils

class HomeMenuAdapter : BaseQuickAdapter<TLDCHomeMenuRes, BaseViewHolder>(R.layout.laiyuecom_holder_item_find_menu_uilele) {

    /**
     * Compares the row's groupId with the rows directly before and after it. A neighbour outside
     * the list gives null, which counts as a different group for any non-null groupId.
     */
    private fun resolveCorner(index: Int): CornerPosition {
        // Positions beyond the data list fall back to SINGLE instead of indexing out of range.
        if (index >= data.size) return CornerPosition.SINGLE
        val cur = data[index]
        val prev = ListUtils.getOrNull(data, index - 1)
        val next = ListUtils.getOrNull(data, index + 1)
        val selfGroup = cur.groupId
        val prevSame = prev?.groupId == selfGroup
        val nextSame = next?.groupId == selfGroup
        // Example: groupIds [A, A, B] give TOP for index 0, BOTTOM for index 1 and SINGLE for
        // index 2. The four cases cover every combination, so the else branch is never reached.
        return when {
            !prevSame && !nextSame -> CornerPosition.SINGLE
            !prevSame && nextSame -> CornerPosition.TOP
            prevSame && nextSame -> CornerPosition.MIDDLE
            prevSame && !nextSame -> CornerPosition.BOTTOM
            else -> CornerPosition.SINGLE
        }
    }

    override fun convert(holder: BaseViewHolder, item: TLDCHomeMenuRes) {
        holder.setText(ViewIds.menuTv, item.name)

        // Icon depends on the menu's config type
        holder.getViewOrNull<ImageView>(ViewIds.iconIv)?.setImageResource(iconFor(item.configType))

        // Apply corner radii by the item's place within its group
        val corner = resolveCorner(holder.absoluteAdapterPosition - headerLayoutCount)
        // TOP and BOTTOM rows round only one pair of corners and MIDDLE rows none, so a group's
        // rows join into a single card with rounded ends.
        holder.getViewOrNull<RoundRelativeLayout>(ViewIds.rootRl)?.let { root ->
            when (corner) {
                CornerPosition.SINGLE -> root.delegate.setCornerRadii(
                    20, 20, 20, 20
                )
                CornerPosition.TOP -> root.delegate.setCornerRadii(
                    20, 20, 0, 0
                )
                CornerPosition.MIDDLE -> root.delegate.setCornerRadii(
                    0, 0, 0, 0
                )
                CornerPosition.BOTTOM -> root.delegate.setCornerRadii(
                    0, 0, 20, 20
                )
            }
            root
        }

        // Apply item margins by corner position
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        val verticalPadding = ViewUtils.dp(12)
        // Compared against itemCount, which includes headers and footers, so the extra bottom
        // margin is added only when the row is the very last item in the adapter.
        val lastIndex = holder.absoluteAdapterPosition == itemCount - 1
        when (corner) {
            CornerPosition.SINGLE -> {
                params.topMargin = verticalPadding
                params.bottomMargin = if (lastIndex) verticalPadding else 0
            }
            CornerPosition.TOP -> {
                params.topMargin = verticalPadding
                params.bottomMargin = 0
            }
            CornerPosition.MIDDLE -> {
                params.topMargin = 0
                params.bottomMargin = 0
            }
            CornerPosition.BOTTOM -> {
                params.topMargin = 0
                params.bottomMargin = if (lastIndex) verticalPadding else 0
            }
        }
        // Reassigning layoutParams below makes the view pick up the changed margins on its next
        // layout.
        params.marginStart = ViewUtils.dp(16)
        params.marginEnd = ViewUtils.dp(16)
        holder.itemView.layoutParams = params
    }

    /**
     * Icons exist only for the UI_LELE and UI_FJMNYL channels. Any other channel, or any unmapped
     * type, returns 0, which leaves the ImageView without an image. Type numbers do not match the
     * icon suffixes; for example, type 2 uses icon1.
     */
    fun iconFor(configType: Int): Int {
        val uiStyle = AppConfig.channel
        val res = if (uiStyle != UiStyle.UI_LELE && uiStyle != UiStyle.UI_FJMNYL) {
            0
        } else {
            when (configType) {
                1 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon4
                2 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon1
                3 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon2
                4 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon3
                1001 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon1001
                1002 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon1002
                8 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon6
                9 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon7
                10 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon8
                else -> 0
            }
        }
        return res
    }
}
