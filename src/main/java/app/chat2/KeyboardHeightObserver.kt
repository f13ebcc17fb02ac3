/*
 * Watches the content view's layout passes to measure the soft keyboard and to report when it
 * opens or closes. Once attached, each layout pass works out how much of the root view lies below
 * the visible window frame and removes a small calibrated offset. It then hands the result to the
 * open callback on a change from closed to open, and fires the close callback on the reverse.
 * Callbacks are set after attaching and are dropped by release.
 */
package app.chat2

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.media.DrawableHelper
import app.media.StatusBarUtils
import com.blankj.utilcode.util.LogUtils
import kotlin.math.abs
import kotlin.math.min

internal class KeyboardHeightObserver(private var activity: Activity?) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private var targetView: View? = null
    private var onHeightChanged: ((Int) -> Unit)? = null
    private var onOpened: ((Int) -> Unit)? = null
    private var onClosed: (() -> Unit)? = null
    private var opened = false

    fun attachToActivity(activity: Activity): KeyboardHeightObserver {
        return attachToView(
            activity.window.decorView.findViewById(android.R.id.content)
        )
    }

    /**
     * Only the most recently attached view is remembered, so release removes the listener from
     * that view only. A null view registers nothing.
     */
    fun attachToView(targetView: View?): KeyboardHeightObserver {
        this.targetView = targetView
        targetView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        return this
    }

    fun setOnClosed(callback: () -> Unit): KeyboardHeightObserver {
        onClosed = callback
        return this
    }

    fun setOnOpened(callback: (Int) -> Unit): KeyboardHeightObserver {
        onOpened = callback
        return this
    }

    fun release() {
        try {
            removeLayoutListener()
            onOpened = null
            onClosed = null
            onHeightChanged = null
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    private fun removeLayoutListener() {
        targetView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // 获取当前根视图在屏幕上显示的大小
        targetView?.let { targetView ->
            val r = Rect()
            targetView.getWindowVisibleDisplayFrame(r)

            // 用屏幕的高度减去上面获取到的当前根视图在屏幕上显示的大小，然后再减去状态栏高度，再减去导航栏高度，就是键盘的高度啦
            val statusBarHeight = StatusBarUtils.getStatusBarHeight()
            val navBarHeight = DrawableHelper.getNavigationBarHeight(activity?.getWindow())
            // Example: root height 2000, a visible frame 1100 tall, status bar 60 and navigation
            // bar 40 give 2000 - 1100 - 60 - 40 = 800.
            val heightDifference: Int =
                (targetView.rootView.height - (r.bottom - r.top) - statusBarHeight) - navBarHeight

            if (lastKeyboardHeight == 0) {
                lastKeyboardHeight = abs(heightDifference)
            }

            // 记录最小的非零高度差作为固定偏移, 超过100时不作为偏移
            if (heightDifference != 0) {
                // Calibration: a first difference of 24 sets the offset to 24, so a later 824
                // reports 800. An offset above 100 is reset to 0, so a first 800 reports 800
                // unchanged.
                lastKeyboardHeight = min(abs(lastKeyboardHeight), abs(heightDifference))
            }

            if (lastKeyboardHeight > 100) {
                lastKeyboardHeight = 0
            }

            var realKeyboardHeight = heightDifference - lastKeyboardHeight

            //把得到的键盘高度发送给观察者
            onHeightChanged?.invoke(realKeyboardHeight)

            // Open and close compare the uncorrected difference against 300 px, and exactly 300
            // changes neither state. The opened flag keeps each callback to one call per
            // transition.
            if (!opened && heightDifference > MINKEYBOARDHEIGHT) {
                opened = true
                //调用监听方法
                onOpened?.invoke(realKeyboardHeight)
                LogUtils.d("====>onSoftKeyboardOpened" + heightDifference)
            } else if (opened && heightDifference < MINKEYBOARDHEIGHT) {
                opened = false
                //调用监听方法
                onClosed?.invoke()
                LogUtils.d("====>onSoftKeyboardClosed")
            }
        }
    }

    companion object {
        private const val MINKEYBOARDHEIGHT = 300

        /**
         * Kept in the companion object, so the offset carries over between all observer instances.
         */
        private var lastKeyboardHeight = 0
    }
}
