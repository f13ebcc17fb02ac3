/*
 * Adapts a fixed list to StackLayout, with getData exposing that list. onCreateViewHolder inflates
 * a card, sizes it from itemHeight and wires its clicks to itemClickListener. onBindViewHolder
 * fills the cover, name, price and free marker for each position.
 */
package app.garravan

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.common.ViewUtils
import app.media.BorderPosition
import app.media.ImageLoader
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean
import com.jaltavel.baselibrary.view.stack_layout.StackLayout

/**
 * 视频详情推荐列表
 */
class VideoStackAdapter(
    private val activity: Activity,
    private val items: List<TLDCGarraVanBean>
) : StackLayout.Adapter<TLDCGarraVanBean, VideoStackViewHolder>() {

    /**
     * itemHeight is read only when a holder is created, so it must be set before cards are
     * inflated; a later change leaves existing cards at their old height.
     */
    var itemWidth: Int = 0
    var itemHeight: Int = 0
    /**
     * The listener is read at click time, so it can be set after holders exist, and clicks are
     * ignored while it is null.
     */
    var itemClickListener: OnItemClickListener2? = null

    /**
     * 绑定数据到视图
     */
    override fun onBindViewHolder(holder: VideoStackViewHolder?, position: Int) {
        // A null holder is skipped entirely.
        holder?.let {
            val item = getItem(position)

            ImageLoader.loadRounded(it.coverView, item.getThumb(), BorderPosition.ALL, 20)
            it.nicknameView?.text = item.getName()
            // Example: a price of 30 shows "(30金币/分钟)".
            it.vipDayView?.text = "(" + item.getPrice() + "金币/分钟)"
            // freeView is shown when getFree() is false and hidden when it is true.
            it.freeView?.let { view ->
                ViewUtils.setVisible(view, !item.getFree())
            }
        }
    }

    /**
     * 创建 ViewHolder，设置布局和点击事件
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VideoStackViewHolder {
        val view: View = activity.layoutInflater.inflate(
            R.layout.laiyuecom_holder_item_video_stack_details,
            parent,
            false
        )
        val holder = VideoStackViewHolder(view)

        // 设置卡片高度并绑定点击事件
        holder.roundLayout?.let { layout ->
            val params = layout.layoutParams
            params.height = itemHeight

            // The second argument is the viewType received at creation, not the bound position.
            holder.callLayout?.setOnClickListener { v ->
                itemClickListener?.onItemClick(v, viewType)
            }

            holder.videoLayout?.setOnClickListener { v ->
                itemClickListener?.onItemClick(v, viewType)
            }
            holder.coverView?.let { ViewUtils.setCornerRadius(it, 20F) }
            // The params object is assigned back so the view picks up the changed height.
            layout.layoutParams = params
        }

        return holder
    }

    override fun getData(): List<TLDCGarraVanBean> = items

    /**
     * 条目点击事件接口
     */
    fun interface OnItemClickListener2 {
        fun onItemClick(view: View, position: Int)
    }
}
