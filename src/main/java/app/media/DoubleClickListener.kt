/*
 * Tells single taps from double taps on a view. Each finger lift either schedules a delayed
 * single-click report or, if one is pending, reports a double click. firstClick and
 * pendingDisposable carry that state between the touch handler and the delayed task.
 */
package app.media

import android.view.MotionEvent
import android.view.View
import app.common.AsyncExecutor
import com.jaltavel.baselibrary.callback.CallbackClick
import io.reactivex.disposables.Disposable

class DoubleClickListener {
    private var firstClick = true
    private var pendingDisposable: Disposable? = null
    private val clickIntervalMs = 300L

    private fun onTouch(
        click: CallbackClick?,
        view: View,
        event: MotionEvent
    ): Boolean {
        view.performClick()
        if (MotionEvent.ACTION_UP == event.action) {
            // Disposing first means a second lift within 300 ms cancels the pending single click
            // before onDoubleClick fires.
            pendingDisposable?.dispose()
            if (firstClick) {
                firstClick = false
                // No second tap within the interval: report a single click
                pendingDisposable =
                    AsyncExecutor.runDelayed(clickIntervalMs) {
                        firstClick = true
                        click?.onSingleClick()
                    }
            } else {
                firstClick = true
                click?.onDoubleClick()
            }
        }
        // Returning true consumes ACTION_DOWN too, which Android requires for this listener to
        // later receive ACTION_UP.
        return true
    }

    fun bindTouch(view: View?, click: CallbackClick?) {
        view?.setOnTouchListener { view, event ->
            onTouch(click, view, event)
        }
    }
}
