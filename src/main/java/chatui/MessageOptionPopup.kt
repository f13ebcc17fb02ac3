/*
 * Shows a grid of message options in a PopupWindow above the anchor view, or below it when the
 * space above would reach the parent's top, with an ArrowBackgroundDrawable pointing at the
 * anchor. The constructor fills the grid and registers with the default EventBus; show positions
 * the window, registers again if needed and reports the first show to the listener. Any dismissal,
 * whether from an option click, an outside touch or a hide event, runs the window's dismiss
 * listener set in show, which unregisters the bus and calls onPopupDismissed. The arrow padding is
 * tracked in topInset and bottomInset so each show can undo the previous one.
 */
package chatui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.bean.TLDCShowOptionPopupWindow
import app.media.ActivityUtils
import app.chat.LongClickMenuAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import display.ScreenUtil2
import app.common.ViewUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem

/**
 * 消息选项菜单弹窗，支持动态箭头定位、自动适应位置、事件总线关闭等功能。
 */
class MessageOptionPopup(
    val context: Context,
    private val optionsList: List<MessageOptionItem>,
    private var listener: PopupListener?
) {

    /**
     * onPopupShown fires only when the window is newly shown, not when a showing window is moved;
     * onOptionSelected fires after the window has been dismissed.
     */
    interface PopupListener {
        fun onPopupShown(popupWindow: PopupWindow)
        fun onPopupDismissed(popupWindow: PopupWindow)
        fun onOptionSelected(option: MessageOptionItem, popupWindow: PopupWindow)
    }

    /**
     * Arrow height in pixels from dp(7); show uses it as the drawable's arrow size, as the extra
     * padding and in the position offsets.
     */
    private val arrowSize: Int = ViewUtils.dp(7)

    private val popupView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_popup_window_message_option, null, false)
    }

    val adapter: LongClickMenuAdapter by lazy { LongClickMenuAdapter() }

    /**
     * The window is not focusable, but isOutsideTouchable makes it informed of touches outside its
     * window.
     */
    private val popupWindow: PopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
        isTouchable = true
        isOutsideTouchable = true
        animationStyle = R.style.PopMenuAnimation
    }

    // 用于调整内边距，避免视觉偏移
    private var basePadding = 0
    /**
     * This is the arrow padding currently added to popupView; show subtracts both values before
     * measuring and then sets exactly one of them again.
     */
    private var topInset = 0
    private var bottomInset = 0

    init {
        // 设置基础内边距（左、右、上、下）
        popupView.setPaddingRelative(
            popupView.paddingLeft + basePadding,
            popupView.paddingTop + basePadding,
            popupView.paddingRight + basePadding,
            popupView.paddingBottom + basePadding
        )
        setupRecyclerView()
        registerEventBus()
    }

    private fun setupRecyclerView() {
        // The grid has up to four columns, and fewer options give one column each, so three
        // options make three columns. optionsList must not be empty, because GridLayoutManager
        // rejects a span count of 0.
        val spanCount = minOf(4, optionsList.size)
        val recyclerView: RecyclerView = popupView.findViewById(R.id.chat_pop_menu_content_view)
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (ActivityUtils.canRunAction18(500)) {
                popupWindow.dismiss()
                val item = adapter.data[position] as MessageOptionItem
                listener?.onOptionSelected(item, popupWindow)
            }
        }
        adapter.setList(optionsList)
    }

    private fun registerEventBus() {
        // The guard lets init and show both call this without registering twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * As the window's dismiss listener, this stops event delivery on every dismissal path before
     * notifying the listener.
     */
    private fun dismissPopup(popupWindow: PopupWindow) {
        unregisterEventBus()
        listener?.onPopupDismissed(popupWindow)
    }

    /**
     * 根据anchorView（发起View）和parentView，自动调整popup位置和箭头方向
     * @param parentView 父视图，其顶部为弹窗可向上显示的界限
     * @param anchorView 点击触发的View
     */
    fun show(parentView: View, anchorView: View) {
        // 获取父视图在屏幕上的顶部位置
        val parentLocation = IntArray(2)
        parentView.getLocationOnScreen(parentLocation)
        val parentTop = parentLocation[1]

        popupView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // 设置背景（带箭头的自定义Drawable）
        val background = ArrowBackgroundDrawable(
            anchorView,
            popupView,
            Color.parseColor("#4C4C4C"),
            arrowSize,
            30f
        )
        popupView.setBackground(background)
        // 还原上次为箭头预留的内边距
        popupView.setPaddingRelative(
            popupView.paddingLeft,
            popupView.paddingTop - topInset,
            popupView.paddingRight,
            popupView.paddingBottom - bottomInset
        )
        topInset = 0
        bottomInset = 0
        // 测量popup尺寸
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Both specs are UNSPECIFIED, so the measured size is the content's natural size with the
        // arrow padding removed.
        popupView.measure(widthSpec, widthSpec)
        val targetWidth = popupView.measuredWidth
        val targetHeight = popupView.measuredHeight

        // 计算anchorView的位置和尺寸
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val sourceX = location[0]
        val sourceY = location[1]
        val sourceWidth = anchorView.width.toFloat()
        val sourceHeight = anchorView.height.toFloat()

        // 计算popup的x,y
        val screenWidth = ScreenUtil2.getScreenWidth()
        val sourceCenterX = sourceX + sourceWidth / 2

        // As an example, take a screen 1080 wide, a popup 400 wide and arrowSize 20. An anchor at
        // x=700 with width 200 has 700*2+200 > 1080, so x = 700+200-400+20 = 520 and the popup is
        // right-aligned. An anchor at x=100 gives 100-20 = 80 and the popup is left-aligned. An
        // anchor wider than 400 is centered instead.
        val targetX = when {
            // anchorView宽于popup，popup居中对齐
            sourceWidth > targetWidth -> {
                (sourceCenterX - targetWidth / 2).toInt()
            }
            // anchorView窄于popup，位于屏幕右半侧时右对齐，否则左对齐
            else -> {
                val leftSpace = sourceX
                when {
                    leftSpace * 2 + sourceWidth > screenWidth -> (sourceX + sourceWidth - targetWidth).toInt() + arrowSize
                    else -> sourceX - arrowSize
                }
            }
        }

        // 计算popup的y
        val preferredY = sourceY - targetHeight - arrowSize

        // preferredY puts the popup's bottom arrowSize above the anchor. If that is at or above
        // parentTop, the popup goes below the anchor with extra top padding for an upward arrow.
        // Otherwise it goes at preferredY - arrowSize with extra bottom padding, so with the added
        // padding its bottom still ends arrowSize above the anchor. For example, anchor y=800,
        // height 300 and arrowSize 20 give preferredY 480 and y 460.
        val targetY = when {
            // 剩余空间不足，箭头向上
            preferredY <= parentTop -> {
                topInset = arrowSize
                // 重新设置padding，预留上方箭头空间
                popupView.setPaddingRelative(
                    popupView.paddingLeft,
                    popupView.paddingTop + topInset,
                    popupView.paddingRight,
                    popupView.paddingBottom
                )
                (sourceY + sourceHeight + arrowSize).toInt()
            }
            // 正常情况下箭头向下
            else -> {
                bottomInset = arrowSize
                // 重新设置padding，预留下方箭头空间
                popupView.setPaddingRelative(
                    popupView.paddingLeft,
                    popupView.paddingTop,
                    popupView.paddingRight,
                    popupView.paddingBottom + bottomInset
                )
                (preferredY - arrowSize)
            }
        }

        popupWindow.apply {
            // The dismiss listener is set again on each show. A window already on screen is only
            // moved by update, where -1 keeps its current size; the registration and the show
            // callback are not repeated.
            setOnDismissListener { dismissPopup(this) }
            if (isShowing) {
                update(targetX, targetY, -1, -1, true)
            } else {
                // Registering again is needed because an earlier dismissal unregistered the bus.
                registerEventBus()
                showAtLocation(anchorView, Gravity.NO_GRAVITY, targetX, targetY)
                listener?.onPopupShown(this)
            }
        }
    }

    /**
     * 收到隐藏事件时关闭弹窗并注销事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOptionPopupWindow(event: TLDCShowOptionPopupWindow?) {
        // Only an event with show false closes the popup, and null events or show true are
        // ignored. If the window is showing, dismiss also runs dismissPopup, and the isRegistered
        // guard makes the second unregister harmless.
        event?.let {
            if (!it.show) {
                popupWindow?.dismiss()
                unregisterEventBus()
            }
        }
    }
}
