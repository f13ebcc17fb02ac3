/*
 * A FrameLayout that inflates a back button and a two-column grid of thank-you options, and
 * reports back presses and the chosen option to an OnWishListener. The host fills the grid with
 * setThanksList and registers its callback with setOnWishListener. Before a listener is set,
 * clicks are dropped. The selected row is tracked only by the inner adapter's selectedPosition,
 * which convert compares against each holder's position to decide whether to show the check mark
 * and the white background.
 */
package zyxd.fish.chat.gift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.helper.LayoutManagers

import app.common.ViewUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.view.round.RoundTextView

import decoration.GridSpacingDecoration

import zyxd.fish.chat.R

class WishSetThanksLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Host callback; onThanksSelected receives the text of the item at the tapped position.
     */
    interface OnWishListener {
        fun onBack()
        fun onThanksSelected(thanks: String)
    }

    /**
     * Filled lazily by findCachedView so repeated lookups of the same id skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val adapter = ThanksAdapter()
    /**
     * Null until setOnWishListener is called; the ?. calls make back and item clicks do nothing
     * before then.
     */
    private var listener: OnWishListener? = null

    init {
        // Attaching the inflated layout to this view must happen before any findCachedView call,
        // or the lookups below find nothing.
        LayoutInflater.from(context)
            .inflate(R.layout.laiyuecom_layout_wish_thanks_set, this, true)

        (findCachedView(R.id.backIv) as ImageView).setOnClickListener {
            listener?.onBack()
        }

        setupList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        (findCachedView(R.id.thanksListView) as RecyclerView).apply {
            // Two columns, matching the span count of 2 given to GridSpacingDecoration.
            layoutManager = LayoutManagers.gridLayoutManager(this@WishSetThanksLayout.context, 2)
            this.adapter = this@WishSetThanksLayout.adapter
            addItemDecoration(
                GridSpacingDecoration(
                    2, ViewUtils.dp(12), ViewUtils.dp(10), ViewUtils.dp(16)
                )
            )
        }

        // The position is stored before the full rebind so both the old and new rows redraw; e.g.
        // tapping 3 after 1 clears the check on 1 and shows it on 3.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
            listener?.onThanksSelected(adapter.getItem(position))
        }

        // 默认答谢选项，未使用
        val list = mutableListOf(
            "发送一张自拍照",
            "发一张生活照",
            "分享今日穿搭",
            "唱一段歌",
            "分享一个可爱表情",
            "说一段情话",
            "分享手机壁纸",
            "分享家乡照片",
            "今日的午餐",
            "分享一张美景照",
            "视频通话",
            "回赠一个礼物",
            "一个惊喜",
            "自行协商"
        )
    }

    /**
     * Returns the cached view, or looks it up and caches it; a missing id returns null and caches
     * nothing.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Replaces the adapter data but leaves selectedPosition unchanged, so the same index stays
     * highlighted in the new list.
     */
    fun setThanksList(list: List<String>) {
        adapter.setList(list)
    }

    fun setOnWishListener(onWishListener: OnWishListener) {
        this.listener = onWishListener
    }

    inner class ThanksAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_wish_thanks) {
        /**
         * NO_POSITION never equals a real adapter position, so no row is highlighted until the
         * first tap.
         */
        private var selectedPosition: Int = RecyclerView.NO_POSITION
        override fun convert(holder: BaseViewHolder, item: String) {
            val tv = holder.getView<RoundTextView>(R.id.titleTv)
            ViewUtils.setText(tv, item)
            if (holder.absoluteAdapterPosition == selectedPosition) {
                holder.setGone(R.id.numCheckIv, false)
                tv.delegate.setBackgroundColor(Color.WHITE)
            } else {
                holder.setGone(R.id.numCheckIv, true)
                tv.delegate.setBackgroundColor(ViewUtils.getColor(R.color.transparent))
            }
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }
}
