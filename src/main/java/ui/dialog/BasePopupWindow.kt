/*
 * Popup window that inflates its layout at construction, closes on the back key, and can be shown
 * centered above an anchor view. Unless shouldAllowOutsideTouch() is true, showAboveView first
 * lays a translucent mask over the top Activity's content; tapping the mask dismisses the popup.
 * It then measures the content and positions the popup. applyWindowConfig sets the touch,
 * animation and outside-touch flags and installs the dismiss listener that runs onDismissHook and
 * removes the mask, so the mask is removed only if that method was called before dismissal.
 */
package ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.media.DrawableHelper
import app.common.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R

/**
 * Base class for popup windows.
 *
 * @param context The context used to inflate the layout.
 * @param layoutId The resource ID of the layout file.
 * @param width The width of the popup; defaults to WRAP_CONTENT.
 * @param height The height of the popup; defaults to WRAP_CONTENT.
 */
open class BasePopupWindow(
    private val context: Context,
    layoutId: Int,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : PopupWindow() {

    var rootView: View? = View.inflate(context, layoutId, null)
        private set
    var maskView: View? = null
        private set
    private var anchorActivity: Activity? = null

    private val maskLayoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    init {
        contentView = rootView
        this.width = width
        this.height = height
        isFocusable = true
        contentView.apply {
            isFocusableInTouchMode = true
            // A focusable popup with focusable content lets the back key reach this listener,
            // which consumes only KEYCODE_BACK and dismisses the popup.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    true
                } else false
            }
        }
    }

    // Covers the top activity's content with a translucent mask that dismisses the popup on click
    private fun attachMask() {
        if (shouldAllowOutsideTouch()) return

        // The Activity is kept so the dismiss listener removes the mask from the same content root
        // it was added to.
        anchorActivity = ActivityUtils.getTopActivity()
        anchorActivity?.let { activity ->
            val contentRoot = DrawableHelper.getContentView(activity)
            maskView = View(activity).apply {
                this.setOnClickListener {
                    dismiss()
                }
            }
            maskView?.layoutParams = maskLayoutParams
            maskView?.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
            contentRoot?.addView(maskView)
            rootView?.bringToFront()
        }
    }

    open fun applyWindowConfig() {
        isTouchable = true
        animationStyle = getAnimationStyleRes()
        isOutsideTouchable = shouldAllowOutsideTouch()
        setOnDismissListener {
            onDismissHook()
            DrawableHelper.getContentView(anchorActivity)?.removeView(maskView)
        }
    }

    open fun showAboveView(view: View, bottomMargin: Float) {
        attachMask()

        rootView?.run {
            // Measuring with UNSPECIFIED gives the content's natural size before it is shown,
            // which is used to center it over the anchor.
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val popupWidth = measuredWidth
            val popupHeight = measuredHeight
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            // Example: anchor at x=100, y=500 with width 200, popup 80 by 120, margin 8dp at
            // density 3, gives x = 100+100−40 = 160 and y = 500−120−24 = 356.
            showAtLocation(
                view,
                Gravity.NO_GRAVITY,
                location[0] + view.width / 2 - popupWidth / 2,
                (location[1] - popupHeight - ViewUtils.dp(bottomMargin)).toInt()
            )
            update()

        }
    }

    open fun shouldAllowOutsideTouch(): Boolean = false

    open fun onDismissHook() {}

    /**
     * This throws unless overridden, and applyWindowConfig calls it, so any subclass that uses
     * applyWindowConfig must supply an animation style.
     */
    open fun getAnimationStyleRes(): Int = throw NullPointerException()

    fun <T : View> findContentViewById(id: Int): T? {
        return rootView?.findViewById(id)
    }
}
