/*
 * Shows a horizontal strip of intimacy levels. Each cell holds the level icon, its required
 * intimacy, its number and a nested list of the rewards it unlocks. The caller sets currentLevel
 * before binding. Levels above it are dimmed and marked with a dot, and the cell equal to it gets
 * a larger icon frame. Each cell's width grows with its reward count.
 */
package app.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCIntimacyConfigList
import com.jaltavel.baselibrary.bean.TLDCLevelEquityBean
import decoration.SpaceItemDecoration
import app.media.ImageLoader
import app.common.ViewUtils
import app.helper.LayoutManagers
import zyxd.fish.chat.R

class SweetSpaceAwardAdapter : BaseQuickAdapter<TLDCIntimacyConfigList, BaseViewHolder>(
    R.layout.laiyuecom_chat_holder_sweet_space_award
) {
    /**
     * Compared with each item's level during binding; changing it does not refresh rows by itself.
     */
    private var currentLevel: Int = 0

    fun setCurrentLevel(lv: Int) {
        this.currentLevel = lv
    }

    /**
     * Nested adapter for one level's rewards, showing each reward's name and icon.
     */
    inner class AwardEquityAdapter :
        BaseQuickAdapter<TLDCLevelEquityBean, BaseViewHolder>(
            R.layout.laiyuecom_chat_holder_sweet_space_award_item
        ) {
        override fun convert(holder: BaseViewHolder, item: TLDCLevelEquityBean) {
            holder.setText(R.id.awardTv, item.levelEquityName)

            ImageLoader.loadUrl(holder.getView<ImageView>(R.id.awardIconIv), item.levelEquityIcon)
        }
    }

    override fun convert(holder: BaseViewHolder, item: TLDCIntimacyConfigList) {
        // Cell width is 85dp per reward with a floor of one: three rewards give 255dp, and none
        // gives 85dp.
        var awardListSize = item.levelEquityList?.size ?: 0
        if (awardListSize <= 0) {
            awardListSize = 1
        }
        holder.itemView.layoutParams.let {
            if (it is RecyclerView.LayoutParams) {
                it.width = ViewUtils.dp(85) * awardListSize
                // Only the last cell gets a 16dp end margin; the others are reset to 0 because
                // rows are recycled.
                if (holder.absoluteAdapterPosition == data.size - 1) {
                    it.marginEnd = ViewUtils.dp(16)
                } else {
                    it.marginEnd = 0
                }
                holder.itemView.layoutParams = it
            }
        }

        val dot = holder.getView<View>(R.id.dotIv)

        ImageLoader.loadUrl(holder.getView<ImageView>(R.id.lvIconIv), item.icon)

        ViewUtils.setVisibleOrInvisible(dot, item.level > currentLevel)

        if (item.level > currentLevel) {
            holder.setTextColor(
                R.id.awardIntimacyTv,
                ViewUtils.getColor(R.color.color_9C9C9C)
            )
        } else {
            holder.setTextColor(
                R.id.awardIntimacyTv,
                ViewUtils.getColor(R.color.main_color2)
            )
        }

        // Zero or negative intimacy shows a first-meeting label instead of a degree value.
        if (item.intimacy <= 0) {
            holder.setText(R.id.awardIntimacyTv, "初次相遇")
        } else {
            holder.setText(R.id.awardIntimacyTv, item.intimacy.toString() + "℃")
        }
        holder.setText(R.id.lvTv, item.level.toString())

        holder.setGone(R.id.awardLayout, item.levelEquityList.isNullOrEmpty())
        val recyclerView = holder.getView<RecyclerView>(R.id.awardList)
        // A new nested adapter is attached on every bind.
        val awardAdapter = AwardEquityAdapter()
        recyclerView.layoutManager = LayoutManagers.linear(context)
        recyclerView.adapter = awardAdapter
        // The spacing decoration is added only when there are two or more rewards and none is
        // attached yet, so rebinding never stacks gaps.
        if ((item.levelEquityList?.size
                ?: 0) > 1 && recyclerView.itemDecorationCount == 0
        ) {
            recyclerView.addItemDecoration(
                SpaceItemDecoration(
                    ViewUtils.dp(8), 0, 0
                )
            )
        }
        awardAdapter.setList(item.levelEquityList)

        val layout = holder.getView<FrameLayout>(R.id.leveLayout)
        (layout.layoutParams as? RelativeLayout.LayoutParams).let {
            // The current level's frame is 40dp square; every other level is 34dp.
            if (item.level == currentLevel) {
                val wh = ViewUtils.dp(40)
                it?.width = wh
                it?.height = wh
            } else {
                val wh = ViewUtils.dp(34)
                it?.width = wh
                it?.height = wh
            }
            layout.layoutParams = it
        }
    }
}
