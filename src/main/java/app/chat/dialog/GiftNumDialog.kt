/*
 * Popup listing selectable gift counts. Tapping a row highlights it, reports its num to the
 * OnNumSelectListener and dismisses the popup, and every dismissal also calls the listener's
 * onDismiss. The selection is a single index kept inside the inner adapter: setData and selectNum
 * feed it, and convert reads it to colour each row, with cancelable choosing between two highlight
 * colours.
 */
package app.chat.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCGiftNumBean
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import app.helper.LayoutManagers
import ui.dialog.BasePopupWindow
import app.common.None
import app.common.Some
import app.common.ViewUtils
import zyxd.fish.chat.R

/**
 * 赠送礼物个数选择弹窗
 */
class GiftNumDialog(
    context: Context,
    val cancelable: Boolean = true
) : BasePopupWindow(context, R.layout.laiyuecom_layout_dialog_gift_num) {

    /**
     * Set through setOnNumSelectListener; while it is null, selections and dismissals are not
     * reported.
     */
    private var listener: OnNumSelectListener? = null

    private val adapter = GiftNumAdapter()

    /**
     * Runs at construction, so the list and click handling are wired before setData or selectNum
     * can be called.
     */
    init {
        applyWindowConfig()
        findContentViewById<RecyclerView>(R.id.numListView)?.apply {
            layoutManager = LayoutManagers.linearLayoutManager(context)
            adapter = this@GiftNumDialog.adapter
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    override fun getAnimationStyleRes(): Int = 0

    /**
     * Updates the index without rebinding rows, reports the chosen num, then dismisses.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val giftNumBean = this.adapter.getItem(position)
        this.adapter.setSelectedPosition(position)
        listener?.onNumSelected(giftNumBean.num)
        dismiss()
    }

    override fun onDismissHook() {
        super.onDismissHook()
        listener?.onDismiss()
    }

    override fun showAboveView(anchorView: View, offY: Float) {
        super.showAboveView(anchorView, offY)
        // Colour 0 makes the mask fully transparent while the popup sits above the anchor.
        maskView?.setBackgroundColor(0)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectNum(num: Int) {
        try {
            // If no row has this num, find gives null and indexOf returns -1, so no row is
            // highlighted. notifyDataSetChanged then rebinds every row so the highlight moves.
            val selectValue = adapter.data.find { it.num == num }
            val index = adapter.data.indexOf(selectValue)
            adapter.setSelectedPosition(index)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setData(gifts: List<TLDCGiftNumBean>?) {
        // Copies the incoming list into a mutable one for the adapter; the selected index is kept,
        // so after new data it may point at a different num.
        adapter.setList(gifts?.let { it.toMutableList() })
    }

    inner class GiftNumAdapter : BaseQuickAdapter<TLDCGiftNumBean, BaseViewHolder>(
        R.layout.laiyuecom_holder_item_dialog_gift_num) {

        /**
         * Starts at 0, so the first row is highlighted until something else is chosen.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: TLDCGiftNumBean) {
            val giftNumLayout = holder.getView<RoundFrameLayout>(R.id.giftNumLayout)
            // The selected row uses main_color when cancelable is true and color_FFB86A otherwise,
            // for both background and label text. Every other row gets a transparent background
            // and white text.
            if (holder.absoluteAdapterPosition == selectedPosition) {
                val fontColor = when (val colorResult = if (cancelable) {
                    Some(
                        ViewUtils.getColor(R.color.main_color))
                } else {
                    None
                }) {
                    is Some -> colorResult.value
                    None -> ViewUtils.getColor(R.color.color_FFB86A)
                }
                giftNumLayout.delegate.setBackgroundColor(fontColor)
                holder.setTextColor(R.id.giftNumTextTv, fontColor)
            } else {
                giftNumLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.transparent))
                holder.setTextColor(R.id.giftNumTextTv, Color.WHITE)
            }
            holder.setText(R.id.giftNumTv, item.num.toString())
            holder.setText(R.id.giftNumTextTv, item.desc)
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }

    fun setOnNumSelectListener(onNumSelectListener: OnNumSelectListener) {
        this.listener = onNumSelectListener
    }

    interface OnNumSelectListener {

        fun onNumSelected(num: Int)

        fun onDismiss()
    }

}
