/*
 * Coordinates an EditText, the soft keyboard and a panel that takes the keyboard's place. While
 * the panel is active, the panel and container are slid up by the keyboard height.
 * KeyboardHeightObserver supplies the real height and the open or closed state, and the height is
 * stored through KvStore and read back by the next setup. setupKeyboardListeners must run first.
 * After that, updateBottomOffset switches between panel and keyboard, using state for the keyboard
 * and stage for the transition to pick each step.
 */
package app.chat2

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.AsyncExecutor
import app.common.ViewUtils
import app.media.ClickThrottle
import app.media.DrawableHelper
import app.media.EmptyAnimatorListener
import app.media.KvStore
import app.common.onTextChange
import kotlin.math.max
import zyxd.fish.chat.widget.ChatMessageLayout

internal class SoftKeyboardController(
    private val activity: Activity,
    private val rootView: View?,
    private val editText: EditText?,
    private val container: ConstraintLayout?,
    private val frameLayout: ChatMessageLayout?,
    private val focusView: View?
) {

    private var listener: SoftKeyboardListener? = null
    /**
     * Keyboard visibility as last reported by the observer; only its open and close callbacks
     * change it.
     */
    private var state: Int = KEY_BOARD_STATE_CLOSED
    /**
     * Transition step: STAGE_CLOSING while switching from the keyboard to the panel, STAGE_HIDDEN
     * otherwise.
     */
    private var stage: Int = STAGE_HIDDEN

    private var observer: KeyboardHeightObserver? = null
    private var bottomOffset = 0
    private var maxHeight = 0
    private var keyboardHeight: Int = 0
    private var layoutHeight = 0
    /**
     * True while the panel is slid up; it guards showPanel and closePanel against repeated calls.
     */
    private var panelActive = false

    companion object {
        const val KEY_BOARD_HEIGHT = "soft_key_board_height"
        const val KEY_BOARD_STATE_SHOWN = 0x01 // 键盘弹起时
        const val KEY_BOARD_STATE_CLOSED = 0x02 // 键盘收缩时

        const val STAGE_HIDDEN = 4 // 完全隐藏时

        const val STAGE_OPENING = 1 // 打开动画中

        const val STAGE_CLOSING = 3 // 进入收缩中
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupKeyboardListeners() {
        // 300 dp is the fallback until a measured height is stored. onOpened compares against it
        // to tell that the panel moved by this guess.
        keyboardHeight = ViewUtils.dp(300)

        //首次加载
        val defaultHeight = KvStore.getInt(KEY_BOARD_HEIGHT, 0)
        val constraintLayoutParam: ConstraintLayout.LayoutParams? =
            rootView?.getLayoutParams() as? ConstraintLayout.LayoutParams
        if (defaultHeight > 0) {
            keyboardHeight = defaultHeight
            constraintLayoutParam?.height = defaultHeight
        }

        // Tapping the field brings the keyboard back from the panel. Taps for which
        // ClickThrottle.isWithinInterval(200) is true are skipped, and returning false lets the
        // EditText still handle the touch.
        editText?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (ClickThrottle.isWithinInterval(200)) {
                    return@setOnTouchListener false
                }
                dismissDelayed()
            }
            false
        }

        editText?.onTextChange { s ->
            val textLen: Int = s?.length ?: 0
            val enabled = textLen > 0
            DrawableHelper.setViewEnabled(focusView, enabled)
        }

        observer = KeyboardHeightObserver(activity).attachToActivity(activity)
            .setOnClosed {
                state =
                    KEY_BOARD_STATE_CLOSED
                if (stage == STAGE_HIDDEN) {
                    /// 键盘收起动画+隐藏面板
                    closePanel()
                }
            }
            .setOnOpened { keyboardHeight ->
                state = KEY_BOARD_STATE_SHOWN
                // Stores the newly measured height. While the 300 dp default is still in use and
                // the panel is up, the panel moves to the real height after 200 ms.
                KvStore.putInt(KEY_BOARD_HEIGHT, keyboardHeight)
                //键盘状态发变化时记录键盘高度
                if (this.keyboardHeight == ViewUtils.dp(300)
                    && this.panelActive
                ) animateTranslationTo(-keyboardHeight.toFloat())
                // The field and the panel height follow the measured keyboard, so later slides use
                // the real distance.
                this.keyboardHeight = keyboardHeight
                constraintLayoutParam?.height = keyboardHeight
                rootView?.layoutParams = constraintLayoutParam
            }
    }

    fun setListener(listener: SoftKeyboardListener) {
        this.listener = listener
    }

    fun isHidden(): Boolean {
        return stage == STAGE_HIDDEN
    }

    fun isOpening(): Boolean {
        return stage == STAGE_OPENING
    }

    fun isClosing(): Boolean {
        return stage == STAGE_CLOSING
    }

    fun isActive(): Boolean {
        return isOpening() || isClosing() || panelActive
    }

    /**
     * Only detaches the observer and drops its callbacks. Running animators are left alone, and
     * state no longer follows the keyboard afterwards.
     */
    fun cancelAnimation() {
        observer?.release()
    }

    /**
     * Does nothing while the keyboard is up. Otherwise the panel slides up if it is hidden, and 20
     * ms later the keyboard is shown over it with stage set back to STAGE_HIDDEN.
     */
    fun dismissDelayed() {
        if (state != KEY_BOARD_STATE_CLOSED) {
            /// 仅在键盘收起时执行
            return
        }
        if (stage == STAGE_HIDDEN) {
            //先弹软键盘渐现动画
            showPanel(0, -keyboardHeight)
        }
        AsyncExecutor.runDelayed(20)
        { updateKeyboard(true) }
    }

    private fun dismissAll() {
        stage = STAGE_CLOSING
        /// 全屏隐藏键盘
        KeyboardUtils.hideKeyboard(activity)
        listener?.onHidden(bottomOffset)
        ViewUtils.show(rootView)
    }

    /**
     * 键盘弹起和渐现动画
     */
    private fun showPanel(fromValue: Int, toValue: Int) {
        if (panelActive) {
            return /// 防止重复调用
        }
        panelActive = true
        animateTranslationY(fromValue, toValue) {
            listener?.onShown()
            editText?.requestFocus()
        }
    }

    /**
     *  键盘渐隐动画
     */
    fun closePanel() {
        // onDismissed fires right away, before the 150 ms slide back to 0 finishes.
        // updateKeyboard(false) resets stage without reopening the keyboard.
        if (panelActive) {
            /// 防止重复调用
            panelActive = false
            animateTranslationY(-keyboardHeight, 0, null)
            KeyboardUtils.hideKeyboard(activity)
            editText?.clearFocus()
            updateKeyboard(false)
            listener?.onDismissed()
        }
    }

    private fun updateKeyboard(showKeyboard: Boolean) {
        stage = STAGE_HIDDEN
        listener?.onShowing(bottomOffset)
        if (showKeyboard) {
            KeyboardUtils.showKeyboard(editText)
        }
    }

    /**
     * Each call toggles. From STAGE_HIDDEN the panel slides up, and 20 ms later the keyboard is
     * hidden with stage set to STAGE_CLOSING. The next call, from STAGE_CLOSING, shows the
     * keyboard again.
     */
    fun updateBottomOffset(size: Int) {
        bottomOffset = size
        if (stage == STAGE_CLOSING) {
            /// 那面板开始收键盘时
            updateKeyboard(true)
        } else if (stage == STAGE_HIDDEN) {
            /// 键盘收起时
            scheduleHideKeyboard()
        }
    }

    fun getFocusView(): View? = focusView

    fun setLayoutHeight(height: Int) {
        // maxHeight keeps the tallest measured frameLayout height seen so far and caps the height
        // that is applied.
        maxHeight = max(frameLayout?.measuredHeight ?: 0, maxHeight)
        layoutHeight = height
        if (panelActive) {
            applyLayoutHeight(height)
        }
    }

    private fun scheduleHideKeyboard() {
        if (stage == STAGE_HIDDEN) {
            if (state == KEY_BOARD_STATE_CLOSED) {
                //先弹软键盘渐现动画
                showPanel(0, -keyboardHeight)
            }
            AsyncExecutor.runDelayed(20)
            {
                dismissAll()
            }
        }
    }

    private fun applyLayoutHeight(layoutHeight: Int) {
        // In effect this takes the smaller of maxHeight and the requested height: with maxHeight
        // 1200, a request of 1500 applies 1200 and a request of 900 applies 900.
        val adjustedHeight = if (maxHeight < this.layoutHeight) maxHeight else layoutHeight
        val layoutParams = frameLayout?.getLayoutParams()
        layoutParams?.height = adjustedHeight
        frameLayout?.setLayoutParams(layoutParams)
    }

    class AnimationEndCallback(private val callback: (() -> Unit)?) : EmptyAnimatorListener() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            callback?.invoke()
        }
    }

    /**
     * Slides container and rootView together over 150 ms. With no container nothing moves and the
     * callback never runs, so onShown is not reported.
     */
    private fun animateTranslationY(
        from: Int, to: Int,
        callback: (() -> Unit)?
    ) {
        container?.let { v ->
            ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
                duration = 150
                addUpdateListener { animation ->
                    applyAnimatedTranslation(v, this@SoftKeyboardController, animation)
                }
                interpolator = LinearInterpolator()
                start()
                addListener(AnimationEndCallback(callback))
            }
        }
    }

    private fun applyAnimatedTranslation(
        v: ConstraintLayout,
        controller: SoftKeyboardController,
        animation: ValueAnimator
    ) {
        val value = animation.animatedValue as Float
        v.translationY = value
        controller.rootView?.translationY = value
    }

    /**
     * 延迟200毫秒后平移面板和根视图
     */
    private fun animateTranslationTo(offsetY: Float) {
        // Jumps to the measured offset 200 ms later, without animation.
        AsyncExecutor.runDelayed(200) {
            container?.translationY = offsetY
            rootView?.translationY = offsetY
        }
    }

    interface SoftKeyboardListener {

        fun onShown()

        fun onHidden(bottomOffset: Int)

        fun onShowing(bottomOffset: Int)

        fun onDismissed()
    }
}
