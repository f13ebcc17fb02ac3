/*
 * Turns RecyclerView scroll-state changes (0 idle, 1 dragging, 2 settling) into three callbacks,
 * and delays the stop callback after repeated flings. scrollState remembers the last accepted
 * state and idleCount counts settling events since the last stop. fastScrollPending marks a
 * delayed stop that a new drag can cancel.
 */
package app.garravan

import androidx.recyclerview.widget.RecyclerView
import app.common.AsyncExecutor
import app.media.Logger

/**
 * RecyclerView 滚动状态处理器
 * 区分快速滚动和普通滚动状态
 */
class ScrollStateHandler(private val listener : Callback2) {

    interface Callback2 {
        fun onScrollSettling(recyclerView: RecyclerView, state: Int)
        fun onScrollDragged(recyclerView: RecyclerView, state: Int)
        fun onScrollStopped(recyclerView: RecyclerView, state: Int)
    }

    private var idleCount = 0
    private var scrollState = 0
    private var fastScrollPending = false

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        Logger.infoTagged("ScrollState", "ScrollState = $newState")
        // A drag that starts from idle clears fastScrollPending, which turns any queued delayed
        // stop into a no-op, and then reports onScrollSettling.
        if (1 == newState && scrollState == 0) {
            fastScrollPending = false
            scrollState = newState
            listener.onScrollSettling(recyclerView, newState)
        } else {
            if (newState == 0) {
                // Example: 0→1→2→1→2→0. The 2→1 change is ignored and scrollState stays 2, so the
                // next 2 counts as 2→2 and idleCount reaches 2. The stop is therefore delayed by
                // 1000 ms.
                if (2 == scrollState && idleCount > 1) {
                    // 连续惯性滑动后停止：延迟 1 秒再回调停止
                    if (!fastScrollPending) {
                        fastScrollPending = true
                        AsyncExecutor.runDelayed(1000) {
                            // The flag is re-checked when the runnable fires, because a drag
                            // during the delay clears it and should suppress this stop.
                            if (fastScrollPending) {
                                idleCount = 0
                                fastScrollPending = false
                                Logger.infoTagged("ScrollState", "DelayFastScroll onScrollStateChangedStopScroll")
                                listener.onScrollStopped(recyclerView, newState)
                            }
                        }
                    }
                } else {
                    // A plain release (1→0) or a single fling (idleCount 1) reports the stop at
                    // once and resets the counters.
                    idleCount = 0
                    fastScrollPending = false
                    Logger.infoTagged("ScrollState", "IMM onScrollStateChangedStopScroll")
                    listener.onScrollStopped(recyclerView, newState)
                }
                scrollState = newState
            } else {
                val b2 = scrollState
                // idleCount grows only when the state moves to 2 (from 1 or from 2); any other
                // change, such as 2→1, leaves every field untouched.
                if (1 == b2 && 2 == newState) {
                    idleCount++
                    fastScrollPending = false
                    scrollState = newState
                    listener.onScrollDragged(recyclerView, newState)
                } else if (2 == b2 && 2 == newState) {
                    idleCount++
                }
            }
        }
    }
}
