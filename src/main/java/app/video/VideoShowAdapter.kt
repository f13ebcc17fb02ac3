/*
 * Fills each row of a video cover list from one TLDCMyVideoCoverListData entry. It loads the cover
 * with all four corners rounded, shows an add-video placeholder for empty entries, and shows a
 * like toggle with its count when a cover exists. A status badge is shown for every d other than
 * 1. Its background color and label are set only for d values 0, 2 and 3.
 */
package app.video

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverListData
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.common.getColor
import app.common.setVisible
import app.ext.setTextSafe
import app.media.ActivityUtils
import app.media.BorderPosition
import app.media.ImageLoader


class VideoShowAdapter :
    BaseQuickAdapter<TLDCMyVideoCoverListData, BaseViewHolder>(R.layout.laiyuecom_holder_item_video_show, null) {
    override fun convert(holder: BaseViewHolder, item: TLDCMyVideoCoverListData) {
        val statusTv = holder.getView<RoundTextView>(R.id.statusTv)
        // The badge is hidden only when d is 1. The when block at the end sets its look only for
        // 0, 2 and 3, so any other d keeps whatever the recycled view last showed.
        statusTv.setVisible(item.d != 1)
        ImageLoader.loadRounded(
            holder.getView<ImageView>(R.id.coverIv),
            ActivityUtils.resolveUrl(item.c),
            BorderPosition.ALL,
            10
        )
        // The placeholder needs both b and c to be empty strings; a row with only one of them
        // filled shows no add-video layout.
        holder.setVisible(R.id.addVideoLayout,
            item.b.isEmpty() && item.c.isEmpty()
        )
        holder.setVisible(R.id.like_video_show, item.c.isNotEmpty())
        // The selected state is the inverse of f, so f == true leaves the like view unselected.
        holder.getView<View>(R.id.like_video_show).isSelected = !item.f
        holder.setText(R.id.tv_like_count, item.e.toString())
        when (item.d) {
            0 -> {
                statusTv.delegate.setBackgroundColor(ActivityUtils.parseColorSafe("#CCFF9502"))
                statusTv.setTextSafe("审核中")
            }

            2 -> {
                statusTv.delegate.setBackgroundColor(getColor(R.color.translucent_black_60))
                statusTv.setTextSafe("使用中")
            }

            3 -> {
                statusTv.delegate.setBackgroundColor(ActivityUtils.parseColorSafe("#CCF42E2E"))
                statusTv.setTextSafe("未通过")
            }
        }
    }
}
