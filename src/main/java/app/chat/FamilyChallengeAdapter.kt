/*
 * Binds one family challenge task per row. bindContent fills the icon, title, gold reward and
 * progress, and updateButton then sets the button's label and opacity from status.
 */
package app.chat

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.BorderPosition
import app.media.ImageLoader
import zyxd.fish.chat.R

/**
 * 家族挑战任务的adapter
 */
class FamilyChallengeAdapter :
    BaseQuickAdapter<TLDCFamilyChallengeTasks, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_challenge_base) {

    override fun convert(
        holder: BaseViewHolder,
        item: TLDCFamilyChallengeTasks
    ) {
        bindContent(item, holder)
        updateButton(item, holder)
    }

    private fun updateButton(
        item: TLDCFamilyChallengeTasks,
        holder: BaseViewHolder
    ) {
        // Status 1 reads as ready to claim, 2 as claimed and 3 as all claimed; any other value,
        // such as 0, reads as still to be done.
        val text = when (item.status) {
            1 -> "去领取"
            2 -> "已领取"
            3 -> "已领完"
            else -> "去完成"
        }
        holder.getView<RoundTextView>(R.id.btn).text = text
        // Statuses above 1 dim the button to 0.4, so status 2 or 3 is dimmed while 1 and 0 stay
        // fully opaque.
        holder.getView<RoundTextView>(R.id.btn).alpha = if (item.status > 1) 0.4f else 1.0f
    }

    /**
     * 绑定数据
     */
    fun bindContent(
        item: TLDCFamilyChallengeTasks,
        helper: BaseViewHolder
    ) {

        ImageLoader.loadByCornerType(
            helper.getView<ImageView>(R.id.iv_avatar),
            item.taskIcon,
            BorderPosition.ALL,
            8
        )

        helper.setText(R.id.tv_title, item.title)

        helper.setText(R.id.tv_subtitle, "金币" + " +" + item.goldAward)

        // completeScore 3 and limitScore 10 give "(3/10)".
        helper.setText(
            R.id.progress,
            "(" + item.completeScore + "/" + item.limitScore + ")"
        )
    }
}
