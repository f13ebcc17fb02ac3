/*
 * Shows a popup list of message options whose white arrow background points at an anchor view. The
 * init block runs applyWindowConfig, which fills the list from the constructor's options and sets
 * the item click handler. A click dismisses the popup and hands the item to the listener, and only
 * passes when ActivityUtils.canRunAction18(500) allows it. showAnchoredTo measures the content,
 * works out screen x and y from the anchor, and either moves the popup that is already showing or
 * shows it and notifies the listener.
 */
package app.chat.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageOptionAdapter
import chatui.ArrowBackgroundDrawable
import chatui.MessageOptionPopup.PopupListener
import app.decoration.LineItemDecoration
import display.ScreenUtil2
import app.helper.LayoutManagers
import app.media.ActivityUtils
import app.common.ViewUtils
import ui.dialog.BasePopupWindow
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem

/**
 * 消息选项弹窗
 */
class MessageOptionPopup(
    context: Context,
    private val options: List<MessageOptionItem>,
    private var listener: PopupListener?
) : BasePopupWindow(context, R.layout.laiyuecom_popup_window_message_option) {

    /**
     * The adapter is created on the first getAdapter call, which comes from initList during
     * construction.
     */
    private val adapterLazy = lazy { MessageOptionAdapter() }

    init {
        applyWindowConfig()
    }

    override fun applyWindowConfig() {
        super.applyWindowConfig()
        initList()
    }
    private fun initList() {
        val recyclerView: RecyclerView? = findContentViewById(R.id.chat_pop_menu_content_view)
        recyclerView?.let {
            it.addItemDecoration(LineItemDecoration(ViewUtils.getColor(R.color.color_F8F8F9), ViewUtils.dp(1),
                ViewUtils.dp(25), ViewUtils.dp(5)
            ))
            it.layoutManager = LayoutManagers.createLayoutManager(it.context)
            // All list setup is skipped if the content view has no recycler view, but the adapter
            // is still filled below.
            it.adapter = getAdapter()
        }
        getAdapter().setOnItemClickListener { _, _, position ->
            if (ActivityUtils.canRunAction18(500)) {
                dismiss()
                // Looked up by position in the adapter's data, which holds the options passed in.
                val item = getAdapter().data[position]
                listener?.onOptionSelected(item, this)
            }
        }
        getAdapter().setList(options)
    }
    override fun shouldAllowOutsideTouch(): Boolean {
        return true
    }

    override fun getAnimationStyleRes(): Int {
        return R.style.PopMenuAnimation
    }

    fun showAnchoredTo(
        parent: View,
        anchor: View
    ) {
        val tvLoc = IntArray(2)
        parent.getLocationOnScreen(tvLoc)
        // 计算箭头所在位置
        val contentView = rootView ?: return
        val dp8 = ViewUtils.dp(8)
        contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The arrow is drawn in white, with dp8 and 30f passed to the drawable along with the
        // anchor and content view.
        contentView.background = ArrowBackgroundDrawable(
            anchor,
            contentView,
            Color.parseColor("#FFFFFF"),
            dp8,
            30f
        )
        // Only the top padding changes, to dp8, the same size passed to the arrow background.
        contentView.setPaddingRelative(contentView.paddingLeft, dp8, contentView.paddingRight, contentView.paddingBottom)
        // 强制测量获取宽高
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measured with UNSPECIFIED specs because the popup is not laid out yet, so the width and
        // height are the content's natural size.
        contentView.measure(spec, spec)
        val contentW = contentView.measuredWidth
        val contentH = contentView.measuredHeight

        // 计算 y
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        val anchorX = loc[0]
        val anchorY = loc[1]
        val anchorW = anchor.width.toFloat()
        val anchorH = anchor.height.toFloat()
        val screenW = ScreenUtil2.getScreenWidth()
        val anchorCx = anchorX + anchorW / 2
        // x 定位逻辑：左右微移
        val x: Int = if (anchorW > contentW) {
            // 锚点宽度大于气泡宽度：居中对齐
            (anchorCx - contentW / 2).toInt()
        } else {
            // 锚点宽度小于等于气泡宽度：微移
            // 默认尝试在锚点左边一些 (anchorX - dp8) 对齐箭头
            var defaultX = anchorX - dp8
            // 如果锚点中心位于屏幕右半部分，就改为从锚点右边一些 (anchorX + anchorW - contentW - dp10) 开始
            if (anchorX * 2 + anchorW > screenW) {
                defaultX = (anchorX + anchorW - contentW - ViewUtils.dp(10) ).toInt()
            }
            defaultX.toInt()
        }
        // y 定位逻辑
        val y = (anchorY + anchorH - ViewUtils.dp(10)).toInt()
        // Replaced on every call, so only the current listener hears the dismiss.
        setOnDismissListener {
            listener?.onPopupDismissed(this)
        }
        if (isShowing) {
            // -1 for width and height keeps the current size; onPopupShown is not sent again when
            // only the position changes.
            update(x, y, -1, -1, true)
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
            listener?.onPopupShown(this)
        }
    }

    fun getAdapter(): MessageOptionAdapter {
        return adapterLazy.value
    }
}
