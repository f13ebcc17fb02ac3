/*
 * Wraps a single scrollable child placed inside a ViewPager2 and settles which one owns a drag. On
 * a down event it records the start point and stops ancestors from intercepting. On a move past
 * touch slop, ancestors may take over if the weighted drag runs across the pager's axis or if the
 * child cannot scroll further along it. Otherwise the child keeps the gesture. The host never
 * intercepts itself, and the default FrameLayout result is always returned.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 处理嵌套在 ViewPager2 中的可滑动子 View 的滑动冲突
 */
class NestedScrollableHost : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * This is the device's touch slop in pixels, the distance a move must pass before a direction
     * is chosen.
     */
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Scrolling direction is the opposite of the finger delta. A positive dx asks whether the
        // child can scroll toward -1, and a delta of 0 gives direction 0.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 are ViewPager2's horizontal and vertical orientations. Any other value
            // throws, which handleInterceptTouchEvent swallows, and with no child the answer is
            // false.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        // Walks up to the nearest ViewPager2 ancestor. Without one, touch handling is left to the
        // default.
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * handleInterceptTouchEvent runs only for its side effects. The returned decision is always
     * the superclass's.
     */
    override fun onInterceptTouchEvent(e: MotionEvent) = handleInterceptTouchEvent(e).let {
        super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        try {
            getParentViewPager()?.let { parentViewPager ->
                val orientation = parentViewPager.orientation
                // A child that cannot scroll either way gets no special handling.
                if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    initialX = ev.x
                    initialY = ev.y
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (ev.action == MotionEvent.ACTION_MOVE) {
                    val dx = ev.x - initialX
                    val dy = ev.y - initialY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                    // The pager's own axis is halved. For a horizontal pager with dx 30 and dy 20,
                    // scaledDx is 15 and scaledDy is 20, so the drag counts as vertical even
                    // though it moved farther sideways.
                    val scaledDx = dx.absoluteValue * (if (isVpHorizontal) .5f else 1f)
                    val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else .5f)
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // This branch is true when the weighted drag runs across the pager's axis,
                        // and the gesture is then released to ancestors.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // For a drag along the pager's axis, the child keeps the gesture only
                            // while it can still scroll that way. At its edge the pager may take
                            // over.
                            if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        } catch (ignore: IllegalArgumentException) {
        }
    }
}
