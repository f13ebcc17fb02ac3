package com.jaltavel.baselibrary.view.stack_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A pile of cards: the adapter's first items stacked, the first on top. The top card is swiped
 * off sideways; its item then leaves the adapter (Adapter.onSwiped) and the next card comes up.
 */
class StackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    open class ViewHolder(val itemView: View)

    abstract class Adapter<T, VH : ViewHolder> {
        internal var host: StackLayout? = null

        abstract fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH?, position: Int)
        abstract fun getData(): List<T>

        /** Null (typed as T) past the end, so callers may ask for the top item of an empty stack. */
        @Suppress("UNCHECKED_CAST")
        fun getItem(position: Int): T = getData().getOrNull(position) as T

        fun getItemCount(): Int = getData().size

        fun notifyDataSetChanged() {
            host?.layoutCards()
        }

        /**
         * The swiped item leaves the data; adapters whose owner keeps the list decide themselves. A
         * read-only list passes the cast on the JVM and refuses the removal, so it is left as it is.
         */
        open fun onSwiped(position: Int) {
            try {
                (getData() as? MutableList<T>)?.removeAt(position)
            } catch (e: UnsupportedOperationException) {
            }
        }

        internal fun createView(parent: ViewGroup, position: Int): View {
            val holder = onCreateViewHolder(parent, position)
            onBindViewHolder(holder, position)
            return holder.itemView
        }
    }

    interface OnSwipeListener {
        fun onSwiped(contentView: View?, index: Int, isRight: Boolean, remainCount: Int)
        fun onTopViewChanged(contentView: View?) {}
    }

    var adapter: Adapter<*, *>? = null
        set(value) {
            field?.host = null
            field = value
            value?.host = this
            layoutCards()
        }

    private var listener: OnSwipeListener? = null
    private var canEnabled = true
    private var topView: View? = null
    private var downX = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setOnSwipeListener(listener: OnSwipeListener?) {
        this.listener = listener
    }

    fun setCanEnabled(enabled: Boolean) {
        canEnabled = enabled
    }

    internal fun layoutCards() {
        removeAllViews()
        topView = null
        val a = adapter ?: return
        val shown = minOf(VISIBLE_CARDS, a.getItemCount())
        // Lower cards first, each a little smaller and lower, so the first item ends on top.
        for (i in shown - 1 downTo 0) {
            val card = a.createView(this, i)
            card.scaleX = 1f - SCALE_STEP * i
            card.scaleY = 1f - SCALE_STEP * i
            card.translationY = OFFSET_STEP_DP * resources.displayMetrics.density * i
            addView(card)
            if (i == 0) topView = card
        }
        listener?.onTopViewChanged(topView)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canEnabled || topView == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val card = topView ?: return false
        if (!canEnabled) return false
        val dx = event.x - downX
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> {
                card.translationX = dx
                card.rotation = dx / width * MAX_ROTATION
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (abs(dx) > width / 4f) swipeOff(card, dx > 0)
                else card.animate().translationX(0f).rotation(0f).setDuration(200).start()
            }
        }
        return true
    }

    private fun swipeOff(card: View, isRight: Boolean) {
        card.animate().translationX(if (isRight) width * 1.5f else -width * 1.5f).setDuration(200).withEndAction {
            val a = adapter ?: return@withEndAction
            a.onSwiped(0)
            layoutCards()
            listener?.onSwiped(card, 0, isRight, a.getItemCount())
        }.start()
    }

    private companion object {
        const val VISIBLE_CARDS = 3
        const val SCALE_STEP = 0.05f
        const val OFFSET_STEP_DP = 10f
        const val MAX_ROTATION = 15f
    }
}
