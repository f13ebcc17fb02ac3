/*
 * Tracks a list of views so a caller can check whether a touch fell outside all of them. It can
 * also hide the soft keyboard and then run an optional dismiss callback. release drops both the
 * views and the callback.
 */
package app.media

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

class ViewTouchTracker {
    private val views: MutableList<View> = mutableListOf()
    private var dismissCallback: (() -> Unit)? = null

    fun release() {
        clearViews()
        dismissCallback = null
    }

    fun addViews(vararg views: View) {
        for (view in views) {
            // Duplicates are kept; removeViews drops one occurrence of each view per call.
            this.views.add(view)
        }
    }

    fun removeViews(vararg views: View?) {
        for (view in views) {
            if (view != null) {
                // Null arguments are skipped.
                this.views.remove(view)
            }
        }
    }

    fun clearViews() {
        views.clear()
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    /**
     * Returns false when the touch lies strictly inside any view's window rectangle, and true
     * otherwise, including when the list is empty. For a view at (0,100) sized 200x50, a touch at
     * (50,120) gives false, and a touch at (50,100) gives true because edges are excluded.
     */
    fun isTouchInside(motionEvent: MotionEvent): Boolean {
        for (view in views) {
            val iArr = intArrayOf(0, 0)
            view.getLocationInWindow(iArr)
            val left: Int = iArr[0]
            val top: Int = iArr[1]
            val bottom: Int = view.getHeight() + top
            val right: Int = view.getWidth() + left
            // 如果触摸点在任何一个物体的范围内，直接返回false
            if (motionEvent.x > left && motionEvent.x < right && motionEvent.y > top && motionEvent.y < bottom) 
                return false
        }
        return true
    }

    fun hideKeyboard(activity: Activity) {
        KeyboardUtils.hideSoftInput(activity)
        // The callback runs after the keyboard hide is requested, and only if one is set.
        dismissCallback?.invoke()
    }
}
